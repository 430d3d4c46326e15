package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

/**
 * Final references to a layout holding a cover image and a TemplateVideoView; each is set once in
 * the constructor.
 */
public final class ActivityMusicAlbumFinishBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RelativeLayout middleLayout;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final TemplateVideoView videoView;

  /**
   * The four RelativeLayout arguments come in the order root, top, middle, bottom. Passing them in
   * a different order still compiles.
   */
  public ActivityMusicAlbumFinishBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout topLayout, @NonNull RelativeLayout middleLayout,
      @NonNull CardView cardView, @NonNull ImageView coverImage,
      @NonNull RelativeLayout bottomLayout, @NonNull TemplateVideoView videoView) {
    this.rootLayout = rootLayout;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.cardView = cardView;
    this.coverImage = coverImage;
    this.bottomLayout = bottomLayout;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
