/*
 * Bundles a ScaleVideoFrameLayout root, an ImageView, a second ScaleVideoFrameLayout and a
 * MutableVideoView, all final and set by the constructor; getRoot exposes only the root.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoView.MutableVideoView;
import com.velnoza.enhancefox.view.VideoView.ScaleVideoFrameLayout;

public final class DialogFullVideoBinding implements ViewBinding {
  @NonNull
  public final ScaleVideoFrameLayout root;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ScaleVideoFrameLayout secondaryFrame;

  @NonNull
  public final MutableVideoView videoView;

  /**
   * root and secondaryFrame are both ScaleVideoFrameLayout, so swapping those two arguments
   * compiles yet changes which frame getRoot returns.
   */
  public DialogFullVideoBinding(@NonNull ScaleVideoFrameLayout root, @NonNull ImageView imageView,
      @NonNull ScaleVideoFrameLayout secondaryFrame, @NonNull MutableVideoView videoView) {
    this.root = root;
    this.imageView = imageView;
    this.secondaryFrame = secondaryFrame;
    this.videoView = videoView;
  }

  /**
   * The root is returned widened to View; callers needing ScaleVideoFrameLayout methods use the
   * root field directly.
   */
  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
