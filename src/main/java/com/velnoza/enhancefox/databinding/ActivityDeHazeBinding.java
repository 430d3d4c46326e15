package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

/**
 * Holds the views of the dehaze screen. Every reference is final and assigned once in the
 * constructor.
 */
public final class ActivityDeHazeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final GlEhContrastView contrastView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final RelativeLayout fourthLayout;

  @NonNull
  public final EditWholeContrastGuideView guideView;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final ImageView sixthImage;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final RelativeLayout thirdLayout;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final RelativeLayout sixthLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final RelativeLayout fifthLayout;

  @NonNull
  public final ImageView fifthImage;

  /**
   * There are six ImageView arguments and six RelativeLayout arguments, each run given in ordinal
   * order. The one exception is divider, which sits between fifthLayout and sixthLayout in the
   * argument list. Same-typed neighbours can be swapped without a compile error.
   */
  public ActivityDeHazeBinding(@NonNull RelativeLayout rootView, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull GlEhContrastView contrastView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull ImageView fourthImage, @NonNull ImageView fifthImage,
      @NonNull ImageView sixthImage, @NonNull RelativeLayout firstLayout,
      @NonNull RelativeLayout secondLayout, @NonNull RelativeLayout thirdLayout,
      @NonNull RelativeLayout fourthLayout, @NonNull RelativeLayout fifthLayout,
      @NonNull View divider, @NonNull RelativeLayout sixthLayout,
      @NonNull EditWholeContrastGuideView guideView) {
    this.rootView = rootView;
    this.contrastView = contrastView;
    this.firstImage = firstImage;
    this.firstLayout = firstLayout;
    this.firstText = firstText;
    this.fourthImage = fourthImage;
    this.fourthLayout = fourthLayout;
    this.guideView = guideView;
    this.secondImage = secondImage;
    this.secondLayout = secondLayout;
    this.secondText = secondText;
    this.sixthImage = sixthImage;
    this.thirdImage = thirdImage;
    this.thirdLayout = thirdLayout;
    this.thirdText = thirdText;
    this.sixthLayout = sixthLayout;
    this.divider = divider;
    this.fifthLayout = fifthLayout;
    this.fifthImage = fifthImage;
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
