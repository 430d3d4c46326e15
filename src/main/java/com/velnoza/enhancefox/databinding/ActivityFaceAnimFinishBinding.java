package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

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

  @NonNull
  public final FrameLayout previewContainer;

  @NonNull
  public final FrameLayout resultContainer;

  @NonNull
  public final MutableVideoView videoView;

  @NonNull
  public final ImageView toggleView;

  @NonNull
  public final RelativeLayout bottomBar;

  /** The same views under the other names the callers use. */
  @NonNull
  public final FrameLayout videoLayout;

  @NonNull
  public final ImageView btnSound;

  public ActivityFaceAnimFinishBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout previewContainer, @NonNull FrameLayout resultContainer,
      @NonNull MutableVideoView videoView, @NonNull ImageView toggleView,
      @NonNull RelativeLayout bottomBar) {
    this.rootView = rootView;
    this.previewContainer = previewContainer;
    this.resultContainer = resultContainer;
    this.videoView = videoView;
    this.toggleView = toggleView;
    this.bottomBar = bottomBar;
    this.videoLayout = resultContainer;
    this.btnSound = toggleView;
  }

  @NonNull
  public static ActivityFaceAnimFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_face_anim_finish, null, false));
  }

  /**
   * Binds the children of an inflated activity_face_anim_finish by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityFaceAnimFinishBinding bind(@NonNull View rootView) {
    int id;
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
      return new ActivityFaceAnimFinishBinding((RelativeLayout) rootView, previewContainer,
          resultContainer, videoView, toggleView, bottomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
