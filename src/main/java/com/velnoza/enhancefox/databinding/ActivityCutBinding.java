package com.velnoza.enhancefox.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.VideoCropProgressView;

/**
 * Holds the views of the cut screen. The videoView field is a SurfaceView, and every reference is
 * final.
 */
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
   * divider is typed as a plain View, so any view type is accepted. The three ImageView arguments
   * sit next to each other, which means swapping them compiles silently.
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

  /**
   * Returns the layout passed in as rootView.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
