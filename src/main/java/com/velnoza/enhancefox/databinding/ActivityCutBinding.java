/*
 * Binds the activity_cut layout: a SurfaceView, a VideoCropProgressView and a set of image and
 * text controls under a RelativeLayout root. inflate routes through bind(View), which looks up
 * sixteen children by id in order and throws NullPointerException with the first missing id's
 * resource name. Nine children go through the constructor into final fields. The other seven, plus
 * alias pairs for the SurfaceView, secondLayout and the progress view, are written into mutable
 * fields after construction, so those stay null on a binding built with new.
 */
package com.velnoza.enhancefox.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.VideoCropProgressView;

public final class ActivityCutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final ImageView currentImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final View divider;

  @NonNull
  public final VideoCropProgressView cropProgress;

  @NonNull
  public final RelativeLayout thirdLayout;

  @NonNull
  public final SurfaceView videoView;

  @NonNull
  public final TextView titleText;

  /**
   * Parameters follow bind's lookup order for its first nine ids; keep the two in step when adding
   * a view.
   */
  public ActivityCutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView currentImage, @NonNull ImageView thirdImage, @NonNull View divider,
      @NonNull RelativeLayout secondLayout, @NonNull SurfaceView videoView,
      @NonNull RelativeLayout thirdLayout, @NonNull TextView titleText,
      @NonNull VideoCropProgressView cropProgress) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondLayout = secondLayout;
    this.currentImage = currentImage;
    this.thirdImage = thirdImage;
    this.divider = divider;
    this.cropProgress = cropProgress;
    this.thirdLayout = thirdLayout;
    this.videoView = videoView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  /** Views, and other names for views, that callers reach; set by bind(). */
  public ImageView ivBack;
  /**
   * ivBack through loadingView each come from their own id lookup in bind, so ivBack is a
   * different view from firstImage.
   */
  public ImageView ivPro;
  public TextView tvStart;
  public ImageView ivPlay;
  public ImageView ivPause;
  /**
   * overlayView is typed as a plain View, and loadingView as a RelativeLayout.
   */
  public View overlayView;
  public RelativeLayout loadingView;
  /**
   * surfaceView and previewView both hold the SurfaceView found as video_view; they are two names
   * for one surface.
   */
  public SurfaceView surfaceView;
  public SurfaceView previewView;
  /**
   * rlEditVideo and previewContainer are both secondLayout.
   */
  public RelativeLayout rlEditVideo;
  public RelativeLayout previewContainer;
  /**
   * Both progress names hold cropProgress, so a listener or progress value set through one is seen
   * through the other.
   */
  public VideoCropProgressView videCropProgressView;
  public VideoCropProgressView cropProgressView;

  /**
   * No parent is given, so the root is attached nowhere and layout_ attributes on the XML root are
   * not applied.
   */
  @NonNull
  public static ActivityCutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as bind's argument. Attaching inside inflate would
    // return the parent instead, and bind's RelativeLayout cast would apply to the wrong view.
    View root = inflater.inflate(R.layout.activity_cut, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_cut by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityCutBinding bind(@NonNull View rootView) {
    // After a break, id is the id whose lookup returned null.
    int id;
    missingId: {
      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.current_image;
      ImageView currentImage = ViewBindings.findChildViewById(rootView, id);
      if (currentImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.second_layout;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = R.id.video_view;
      SurfaceView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.third_layout;
      RelativeLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.crop_progress;
      VideoCropProgressView cropProgress = ViewBindings.findChildViewById(rootView, id);
      if (cropProgress == null) {
        break missingId;
      }

      // From here the lookups feed only the mutable fields, yet a missing iv_back still fails the
      // whole bind.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_pro;
      ImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.tv_start;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_pause;
      ImageView ivPause = ViewBindings.findChildViewById(rootView, id);
      if (ivPause == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout.
      ActivityCutBinding binding = new ActivityCutBinding((RelativeLayout) rootView, firstImage,
          currentImage, thirdImage, divider, secondLayout, videoView, thirdLayout, titleText,
          cropProgress);
      binding.ivBack = ivBack;
      binding.ivPro = ivPro;
      binding.tvStart = tvStart;
      binding.ivPlay = ivPlay;
      binding.ivPause = ivPause;
      binding.overlayView = overlayView;
      binding.loadingView = loadingView;
      // Aliases are assigned after every lookup has succeeded, so they are never null on a binding
      // returned from here.
      binding.surfaceView = videoView;
      binding.previewView = videoView;
      binding.rlEditVideo = secondLayout;
      binding.previewContainer = secondLayout;
      binding.videCropProgressView = cropProgress;
      binding.cropProgressView = cropProgress;
      return binding;
    }
    // Example: if all nine constructor views exist but tv_start is missing, the message ends with
    // tv_start's resource name, because id was set to R.id.tv_start just before the failing check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
