/*
 * Groups a FrameLayout root, an ImageView, a plain View overlay, a FrameLayout container and a
 * SimpleVideoView, each stored once by the constructor; getRoot returns only the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

public final class DialogFullVideoPreviewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View overlayView;

  @NonNull
  public final FrameLayout containerFrame;

  @NonNull
  public final SimpleVideoView videoView;

  /**
   * root and containerFrame are both FrameLayouts, so the argument order alone decides which
   * becomes the root that getRoot returns.
   */
  public DialogFullVideoPreviewBinding(@NonNull FrameLayout root, @NonNull ImageView imageView,
      @NonNull View overlayView, @NonNull FrameLayout containerFrame,
      @NonNull SimpleVideoView videoView) {
    this.root = root;
    this.imageView = imageView;
    this.overlayView = overlayView;
    this.containerFrame = containerFrame;
    this.videoView = videoView;
  }

  /**
   * This returns the root typed as View; use the root field when FrameLayout methods are needed.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
