/*
 * Builds the video edit screen's binding by inflating activity_video_edit and looking up 21 child
 * views by id directly inside the constructor's argument list. Here the lookup goes through a
 * small generic helper that uses findViewById. Argument position alone decides which field gets
 * which view, and several ids differ from their field names.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.R;

import com.prilaren.prettyo.media.view.SimpleSurfaceView;
import com.prilaren.prettyo.view.manual.TransformView;

public final class ActivityVideoEditBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout controlLayout;

  @NonNull
  public final RelativeLayout cropLayout;

  @NonNull
  public final RelativeLayout effectLayout;

  @NonNull
  public final FrameLayout playerContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final RelativeLayout trackLayout;

  @NonNull
  public final RelativeLayout middleLayout;

  @NonNull
  public final TransformView transformView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final SimpleSurfaceView surfaceView;

  @NonNull
  public final FrameLayout overlayContainer;

  /**
   * Parameters mix types in no grouped order; bind must pass views in exactly this sequence, since
   * a same-typed swap, such as two RelativeLayouts, compiles.
   */
  public ActivityVideoEditBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView firstText, @NonNull RelativeLayout topLayout,
      @NonNull TextView secondText, @NonNull RelativeLayout middleLayout,
      @NonNull ImageView firstImage, @NonNull FrameLayout playerContainer,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage, @NonNull LinearLayout toolbar,
      @NonNull RelativeLayout trackLayout, @NonNull RelativeLayout effectLayout,
      @NonNull RelativeLayout cropLayout, @NonNull RelativeLayout bottomLayout,
      @NonNull SeekBar seekBar, @NonNull RelativeLayout controlLayout,
      @NonNull TransformView transformView, @NonNull TextView thirdText,
      @NonNull TextView fourthText, @NonNull FrameLayout overlayContainer, @NonNull View overlayView,
      @NonNull SimpleSurfaceView surfaceView) {
    this.rootLayout = rootLayout;
    this.firstText = firstText;
    this.topLayout = topLayout;
    this.secondText = secondText;
    this.middleLayout = middleLayout;
    this.firstImage = firstImage;
    this.playerContainer = playerContainer;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.toolbar = toolbar;
    this.trackLayout = trackLayout;
    this.effectLayout = effectLayout;
    this.cropLayout = cropLayout;
    this.bottomLayout = bottomLayout;
    this.seekBar = seekBar;
    this.controlLayout = controlLayout;
    this.transformView = transformView;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.overlayContainer = overlayContainer;
    this.overlayView = overlayView;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityVideoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and false, so the root gets no LayoutParams and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams; attaching is done by the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_video_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /** Looks each view up by id, in the constructor's order; a missing one throws naming its id. */
  @NonNull
  public static ActivityVideoEditBinding bind(@NonNull View rootView) {
    // Position, not id name, picks the field: btn_enhanced fills firstText, btn_enhanced_sel
    // topLayout, btn_save firstImage, content_layout playerContainer, top_loading_view
    // controlLayout, video_container overlayContainer and video_sv surfaceView. Java evaluates
    // arguments left to right, so the first absent id in this list is the one reported.
    return new ActivityVideoEditBinding((RelativeLayout) rootView,
        find(rootView, R.id.btn_enhanced), find(rootView, R.id.btn_enhanced_sel),
        find(rootView, R.id.btn_original), find(rootView, R.id.btn_original_sel),
        find(rootView, R.id.btn_save), find(rootView, R.id.content_layout),
        find(rootView, R.id.iv_mute), find(rootView, R.id.iv_play),
        find(rootView, R.id.ll_video_wh), find(rootView, R.id.rl_bottom),
        find(rootView, R.id.rl_content), find(rootView, R.id.rl_customize),
        find(rootView, R.id.bottom_layout), find(rootView, R.id.seek_bar_progress),
        find(rootView, R.id.top_loading_view), find(rootView, R.id.transform_view),
        find(rootView, R.id.tv_time_play), find(rootView, R.id.tv_time_whole),
        find(rootView, R.id.video_container), find(rootView, R.id.overlay_view),
        find(rootView, R.id.video_sv));
  }

  /**
   * The cast to T cannot be checked at run time because T is erased, hence the suppression.
   */
  @SuppressWarnings("unchecked")
  private static <T extends View> T find(View rootView, int id) {
    // View.findViewById also matches rootView itself and searches the whole subtree, unlike
    // ViewBindings.findChildViewById used in the other bind methods, so an id on the root element
    // would satisfy a lookup here.
    View view = rootView.findViewById(id);
    if (view == null) {
      throw new NullPointerException(
          "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The real type check happens where the result meets a constructor parameter, so a view of the
    // wrong class throws ClassCastException in bind after this null check has passed.
    return (T) view;
  }
}
