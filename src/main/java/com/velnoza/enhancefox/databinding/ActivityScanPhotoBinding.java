package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.velnoza.enhancefox.view.AspectFrameLayout;
import com.velnoza.enhancefox.view.MyImageView;
import com.velnoza.enhancefox.view.ReshapeView;
import com.velnoza.enhancefox.view.VerticalTextView;
import com.velnoza.enhancefox.view.album.PhotoRectView;
import com.velnoza.enhancefox.view.contrast.ContrastTextView;
import com.velnoza.enhancefox.view.contrast.ScanContrastView;

/**
 * Holds final references to twenty-seven views. Each constructor argument is stored unchanged in
 * the field of the same name.
 */
public final class ActivityScanPhotoBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout actionPanel;

  @NonNull
  public final RelativeLayout bottomPanel;

  @NonNull
  public final AspectFrameLayout aspectFrame;

  @NonNull
  public final ContrastTextView contrastText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final MyImageView firstImage;

  @NonNull
  public final MyImageView fourthImage;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout infoPanel;

  @NonNull
  public final RelativeLayout leftPanel;

  @NonNull
  public final LottieAnimationView lottieView;

  @NonNull
  public final MyImageView maskImage;

  @NonNull
  public final MyImageView originalImage;

  @NonNull
  public final View overlayView;

  @NonNull
  public final PhotoRectView photoRectView;

  @NonNull
  public final ReshapeView reshapeView;

  @NonNull
  public final RelativeLayout rightPanel;

  @NonNull
  public final MyImageView secondImage;

  @NonNull
  public final ScanContrastView scanContrastView;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final MyImageView thirdImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout toolPanel;

  @NonNull
  public final RelativeLayout topLayout;

  @NonNull
  public final VerticalTextView verticalText;

  @NonNull
  public final MyImageView fifthImage;

  /**
   * Twenty-seven positional arguments in an order unlike the field order. Seven MyImageView, eight
   * RelativeLayout, two TextView and two View parameters share types, so a swapped pair compiles
   * and binds the wrong view.
   */
  public ActivityScanPhotoBinding(@NonNull RelativeLayout rootLayout,
      @NonNull RelativeLayout topLayout, @NonNull TextView titleText,
      @NonNull ScanContrastView scanContrastView, @NonNull MyImageView originalImage,
      @NonNull ReshapeView reshapeView, @NonNull MyImageView firstImage,
      @NonNull View dividerView, @NonNull ImageView imageView, @NonNull MyImageView secondImage,
      @NonNull MyImageView thirdImage, @NonNull View overlayView,
      @NonNull PhotoRectView photoRectView, @NonNull MyImageView fourthImage,
      @NonNull MyImageView fifthImage, @NonNull MyImageView maskImage,
      @NonNull AspectFrameLayout aspectFrame, @NonNull LottieAnimationView lottieView,
      @NonNull RelativeLayout actionPanel, @NonNull RelativeLayout bottomPanel,
      @NonNull RelativeLayout infoPanel, @NonNull RelativeLayout leftPanel,
      @NonNull RelativeLayout rightPanel, @NonNull RelativeLayout toolPanel,
      @NonNull ContrastTextView contrastText, @NonNull VerticalTextView verticalText,
      @NonNull TextView hintText) {
    // These assignments follow neither the parameter order nor any dependency. Each stores one
    // argument, so they can be reordered freely.
    this.rootLayout = rootLayout;
    this.actionPanel = actionPanel;
    this.bottomPanel = bottomPanel;
    this.aspectFrame = aspectFrame;
    this.contrastText = contrastText;
    this.dividerView = dividerView;
    this.firstImage = firstImage;
    this.fourthImage = fourthImage;
    this.imageView = imageView;
    this.infoPanel = infoPanel;
    this.leftPanel = leftPanel;
    this.lottieView = lottieView;
    this.maskImage = maskImage;
    this.originalImage = originalImage;
    this.overlayView = overlayView;
    this.photoRectView = photoRectView;
    this.reshapeView = reshapeView;
    this.rightPanel = rightPanel;
    this.secondImage = secondImage;
    this.scanContrastView = scanContrastView;
    this.hintText = hintText;
    this.thirdImage = thirdImage;
    this.titleText = titleText;
    this.toolPanel = toolPanel;
    this.topLayout = topLayout;
    this.verticalText = verticalText;
    this.fifthImage = fifthImage;
  }

  /**
   * Returns the first constructor argument and never any other field.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }
}
