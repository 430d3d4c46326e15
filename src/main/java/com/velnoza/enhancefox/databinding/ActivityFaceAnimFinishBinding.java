/*
 * Collects the children of activity_face_anim_finish into fields. inflate always creates the root
 * without a parent and passes it to bind. bind checks twelve ids in order and either builds the
 * binding or throws NullPointerException naming the first missing one. videoLayout and btnSound
 * are set from resultContainer and toggleView, so callers using either name act on the same views.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.VideoView.MutableVideoView;

/**
 * Holds the views of the face animation result screen: the preview area with the result video, its
 * mute switch and the bottom bar.
 */
public final class ActivityFaceAnimFinishBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found by R.id.preview_container. It is a separate view from resultContainer, which has its own
   * id.
   */
  @NonNull
  public final FrameLayout previewContainer;

  /**
   * Found by R.id.result_container and also exposed as videoLayout.
   */
  @NonNull
  public final FrameLayout resultContainer;

  /**
   * Found by R.id.video_view. The lookup result is cast to MutableVideoView, so a layout declaring
   * another video class at that id fails in bind with ClassCastException.
   */
  @NonNull
  public final MutableVideoView videoView;

  /**
   * Found by R.id.toggle_view and also exposed as btnSound.
   */
  @NonNull
  public final ImageView toggleView;

  @NonNull
  public final RelativeLayout bottomBar;

  /** Save, share, more templates, back, home and the full-screen video. */
  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final TextView tvOneMore;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivFullScreen;

  /** The same views under the other names the callers use. */
  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final ImageView btnSound;

  /**
   * Arguments follow the order bind passes them. The alias fields get no parameters of their own
   * and are copied from resultContainer and toggleView.
   */
  public ActivityFaceAnimFinishBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout previewContainer, @NonNull FrameLayout resultContainer,
      @NonNull MutableVideoView videoView, @NonNull ImageView toggleView,
      @NonNull RelativeLayout bottomBar, @NonNull ImageView ivSave, @NonNull ImageView ivShare,
      @NonNull TextView tvOneMore, @NonNull TextView tvMore, @NonNull ImageView ivBack, @NonNull ImageView ivHome,
      @NonNull ImageView ivFullScreen) {
    this.rootView = rootView;
    this.previewContainer = previewContainer;
    this.resultContainer = resultContainer;
    this.videoView = videoView;
    this.toggleView = toggleView;
    this.bottomBar = bottomBar;
    // All fields are final, so assigning the aliases from the parameters keeps videoLayout ==
    // resultContainer and btnSound == toggleView for the life of the binding.
    this.videoLayout = resultContainer;
    this.btnSound = toggleView;
    this.ivSave = ivSave;
    this.ivShare = ivShare;
    this.tvOneMore = tvOneMore;
    this.tvMore = tvMore;
    this.ivBack = ivBack;
    this.ivHome = ivHome;
    this.ivFullScreen = ivFullScreen;
  }

  @NonNull
  public static ActivityFaceAnimFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and the root's layout_ attributes are not
    // kept; the caller adds getRoot() where it belongs.
    return bind(inflater.inflate(R.layout.activity_face_anim_finish, null, false));
  }

  /**
   * Binds the children of an inflated activity_face_anim_finish by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityFaceAnimFinishBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the message after the block can name it.
    int id;
    // A failed lookup breaks out here, and the return at the end of the block is reached only when
    // all twelve views were found. The reported id is the first missing one in lookup order: if
    // both are absent, preview_container is named before iv_full_screen.
    missingId: {
      id = R.id.preview_container;
      FrameLayout previewContainer = ViewBindings.findChildViewById(rootView, id);
      if (previewContainer == null) {
        break missingId;
      }

      id = R.id.result_container;
      FrameLayout resultContainer = ViewBindings.findChildViewById(rootView, id);
      if (resultContainer == null) {
        break missingId;
      }

      id = R.id.video_view;
      MutableVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      id = R.id.toggle_view;
      ImageView toggleView = ViewBindings.findChildViewById(rootView, id);
      if (toggleView == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.iv_share;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.tv_one_more;
      TextView tvOneMore = ViewBindings.findChildViewById(rootView, id);
      if (tvOneMore == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_home;
      ImageView ivHome = ViewBindings.findChildViewById(rootView, id);
      if (ivHome == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }
      // The root is cast to RelativeLayout here rather than looked up, so the layout's root
      // element must be a RelativeLayout.
      return new ActivityFaceAnimFinishBinding((RelativeLayout) rootView, previewContainer,
          resultContainer, videoView, toggleView, bottomBar, ivSave, ivShare, tvOneMore, tvMore, ivBack, ivHome,
          ivFullScreen);
    }
    // getResourceName turns the failing id into its package:id/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Returns the root typed as View; rootView keeps the RelativeLayout type.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
