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
 * Holds twenty-one final view references, among them numbered text, image and tool layouts.
 */
public final class ActivityToonPhotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final EditWholeContrastGuideView guideView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final ImageView fifthImage;

  @NonNull
  public final TextView fourthText;

  @NonNull
  public final ImageView fourthImage;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final RelativeLayout toolLayout1;

  @NonNull
  public final RelativeLayout toolLayout2;

  @NonNull
  public final RelativeLayout toolLayout3;

  @NonNull
  public final RelativeLayout toolLayout4;

  @NonNull
  public final RelativeLayout toolLayout5;

  @NonNull
  public final RelativeLayout toolLayout6;

  @NonNull
  public final GlEhContrastView contrastView;

  @NonNull
  public final ImageView thirdImage;

  @NonNull
  public final TextView thirdText;

  @NonNull
  public final View overlayView;

  /**
   * Arguments are positional. Four TextView, five ImageView and nine RelativeLayout parameters
   * share types. The six tool layouts sit side by side, so a one-place shift compiles and binds
   * each tool layout to the wrong view.
   */
  public ActivityToonPhotoBinding(@NonNull RelativeLayout rootLayout,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView thirdText,
      @NonNull GlEhContrastView contrastView, @NonNull RelativeLayout containerLayout,
      @NonNull ImageView firstImage, @NonNull ImageView secondImage, @NonNull ImageView thirdImage,
      @NonNull ImageView fourthImage, @NonNull ImageView fifthImage, @NonNull TextView fourthText,
      @NonNull RelativeLayout toolLayout1, @NonNull RelativeLayout toolLayout2,
      @NonNull RelativeLayout toolLayout3, @NonNull RelativeLayout toolLayout4,
      @NonNull RelativeLayout toolLayout5, @NonNull RelativeLayout toolLayout6,
      @NonNull View overlayView, @NonNull RelativeLayout bottomLayout,
      @NonNull EditWholeContrastGuideView guideView) {
    this.rootLayout = rootLayout;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.contrastView = contrastView;
    this.containerLayout = containerLayout;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.thirdImage = thirdImage;
    this.fourthImage = fourthImage;
    this.fifthImage = fifthImage;
    this.fourthText = fourthText;
    this.toolLayout1 = toolLayout1;
    this.toolLayout2 = toolLayout2;
    this.toolLayout3 = toolLayout3;
    this.toolLayout4 = toolLayout4;
    this.toolLayout5 = toolLayout5;
    this.toolLayout6 = toolLayout6;
    this.overlayView = overlayView;
    this.bottomLayout = bottomLayout;
    this.guideView = guideView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
