/*
 * Gathers the main screen's views, among them a MainChannelView and a FrameLayout, into final
 * fields set by the constructor, with the RelativeLayout root returned from getRoot.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.main.MainChannelView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final MainChannelView channelView;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ImageView imageView;

  /**
   * Argument order is root, ImageView, MainChannelView, bottomLayout, fragmentContainer. Only
   * bottomLayout shares the root's type, so passing those two the wrong way round would compile.
   */
  public ActivityMainBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView imageView,
      @NonNull MainChannelView channelView, @NonNull RelativeLayout bottomLayout,
      @NonNull FrameLayout fragmentContainer) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.channelView = channelView;
    this.bottomLayout = bottomLayout;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
