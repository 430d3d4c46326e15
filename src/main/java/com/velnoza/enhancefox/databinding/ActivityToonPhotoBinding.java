/*
 * Binds an inflated activity_toon_photo tree to typed fields. Both inflate overloads end in bind,
 * which looks up 20 children for the constructor and 22 more for mutable fields in a fixed order
 * and stops at the first absent id. It then gives several of those views extra names: the
 * GlEhContrastView gets four, the guide view and the container layout two each, and three other
 * views one each. Every name in a group refers to one view object, so state set through any name
 * lands on that object.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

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
   * Parameter order follows bind's lookups, not the field list. The five ImageViews and the six
   * toolLayout RelativeLayouts are interchangeable to the compiler, so a reordering mistake among
   * them would not be caught.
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

  /** Views, and other names for views, that callers reach; set by bind(). */
  public ImageView ivBack;
  public ImageView ivQueryModel;
  public ImageView ivChangeContrast;
  /**
   * Bound from surfaceview_mask; maskView below is the same view.
   */
  public View surfaceviewMask;
  public RelativeLayout rlCrop;
  public ImageView ivEditCrop;
  public RelativeLayout rlPro;
  public RelativeLayout rlPreview;
  public RelativeLayout rlSave;
  public ImageView ivSave;
  /**
   * btnStart is a TextView, while btnCustomize and btnPurchase are RelativeLayouts; each comes
   * from its own id.
   */
  public TextView btnStart;
  public RelativeLayout btnCustomize;
  public RelativeLayout btnPurchase;
  public TextView processTipView;
  public RelativeLayout topLoadingView;
  public RelativeLayout faceLoadingView;
  public RelativeLayout loadingView;
  public RelativeLayout processingView;
  public View loadingMask;
  public View saveMask;
  public RelativeLayout trialBanner;
  public ImageView previewView;
  /**
   * editView, filterView, resultContainer and actionView are all the one GlEhContrastView found at
   * contrast_view, the same object as the final contrastView.
   */
  public GlEhContrastView editView;
  public GlEhContrastView filterView;
  public GlEhContrastView resultContainer;
  /**
   * Same view as ivChangeContrast, from iv_change_contrast.
   */
  public ImageView ivWholeContrast;
  public View maskView;
  /**
   * wholeContrastTip and compareLayout both refer to guideView, the EditWholeContrastGuideView
   * from guide_view.
   */
  public EditWholeContrastGuideView wholeContrastTip;
  public EditWholeContrastGuideView compareLayout;
  /** The face-detection step's names: the image's container (the overlay goes in it), its tip and the edit view. */
  public RelativeLayout imageContainer;
  public RelativeLayout overlayContainer;
  /**
   * Same object as faceLoadingView, from face_loading_view.
   */
  public RelativeLayout tipView;
  public GlEhContrastView actionView;

  @NonNull
  public static ActivityToonPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and false, so the root gets no LayoutParams and is not attached.
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static ActivityToonPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching waits for the explicit addView so that
    // it happens before bind.
    View root = inflater.inflate(R.layout.activity_toon_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_toon_photo by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityToonPhotoBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup breaks out with id naming the absent view; only when all 42 are found does
    // the return inside run.
    missingId: {
      // findChildViewById looks below rootView, not at it, and casts to this local's type; a view
      // of another class here throws ClassCastException instead of the missing-id message.
      id = R.id.first_text;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.second_text;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.third_text;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = R.id.contrast_view;
      GlEhContrastView contrastView = ViewBindings.findChildViewById(rootView, id);
      if (contrastView == null) {
        break missingId;
      }

      id = R.id.container_layout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.first_image;
      ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.second_image;
      ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = R.id.third_image;
      ImageView thirdImage = ViewBindings.findChildViewById(rootView, id);
      if (thirdImage == null) {
        break missingId;
      }

      id = R.id.fourth_image;
      ImageView fourthImage = ViewBindings.findChildViewById(rootView, id);
      if (fourthImage == null) {
        break missingId;
      }

      id = R.id.fifth_image;
      ImageView fifthImage = ViewBindings.findChildViewById(rootView, id);
      if (fifthImage == null) {
        break missingId;
      }

      id = R.id.fourth_text;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = R.id.tool_layout1;
      RelativeLayout toolLayout1 = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout1 == null) {
        break missingId;
      }

      id = R.id.tool_layout2;
      RelativeLayout toolLayout2 = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout2 == null) {
        break missingId;
      }

      id = R.id.tool_layout3;
      RelativeLayout toolLayout3 = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout3 == null) {
        break missingId;
      }

      id = R.id.tool_layout4;
      RelativeLayout toolLayout4 = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout4 == null) {
        break missingId;
      }

      id = R.id.tool_layout5;
      RelativeLayout toolLayout5 = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout5 == null) {
        break missingId;
      }

      id = R.id.tool_layout6;
      RelativeLayout toolLayout6 = ViewBindings.findChildViewById(rootView, id);
      if (toolLayout6 == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.bottom_layout;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.guide_view;
      EditWholeContrastGuideView guideView = ViewBindings.findChildViewById(rootView, id);
      if (guideView == null) {
        break missingId;
      }

      // Start of the mutable-field lookups. They are never passed to the constructor, but an
      // absent iv_back or any later id still makes the whole bind throw.
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_query_model;
      ImageView ivQueryModel = ViewBindings.findChildViewById(rootView, id);
      if (ivQueryModel == null) {
        break missingId;
      }

      id = R.id.iv_change_contrast;
      ImageView ivChangeContrast = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeContrast == null) {
        break missingId;
      }

      id = R.id.surfaceview_mask;
      View surfaceviewMask = ViewBindings.findChildViewById(rootView, id);
      if (surfaceviewMask == null) {
        break missingId;
      }

      id = R.id.rl_crop;
      RelativeLayout rlCrop = ViewBindings.findChildViewById(rootView, id);
      if (rlCrop == null) {
        break missingId;
      }

      id = R.id.iv_edit_crop;
      ImageView ivEditCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivEditCrop == null) {
        break missingId;
      }

      id = R.id.rl_pro;
      RelativeLayout rlPro = ViewBindings.findChildViewById(rootView, id);
      if (rlPro == null) {
        break missingId;
      }

      id = R.id.rl_preview;
      RelativeLayout rlPreview = ViewBindings.findChildViewById(rootView, id);
      if (rlPreview == null) {
        break missingId;
      }

      id = R.id.rl_save;
      RelativeLayout rlSave = ViewBindings.findChildViewById(rootView, id);
      if (rlSave == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.btn_start;
      TextView btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btn_customize;
      RelativeLayout btnCustomize = ViewBindings.findChildViewById(rootView, id);
      if (btnCustomize == null) {
        break missingId;
      }

      id = R.id.btn_purchase;
      RelativeLayout btnPurchase = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchase == null) {
        break missingId;
      }

      id = R.id.process_tip_view;
      TextView processTipView = ViewBindings.findChildViewById(rootView, id);
      if (processTipView == null) {
        break missingId;
      }

      id = R.id.top_loading_view;
      RelativeLayout topLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (topLoadingView == null) {
        break missingId;
      }

      id = R.id.face_loading_view;
      RelativeLayout faceLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (faceLoadingView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.processing_view;
      RelativeLayout processingView = ViewBindings.findChildViewById(rootView, id);
      if (processingView == null) {
        break missingId;
      }

      id = R.id.loading_mask;
      View loadingMask = ViewBindings.findChildViewById(rootView, id);
      if (loadingMask == null) {
        break missingId;
      }

      id = R.id.save_mask;
      View saveMask = ViewBindings.findChildViewById(rootView, id);
      if (saveMask == null) {
        break missingId;
      }

      id = R.id.trial_banner;
      RelativeLayout trialBanner = ViewBindings.findChildViewById(rootView, id);
      if (trialBanner == null) {
        break missingId;
      }

      // An ImageView here, bound from preview_view.
      id = R.id.preview_view;
      ImageView previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // The cast expects a RelativeLayout root element; a different root fails with
      // ClassCastException only after all 42 lookups have passed.
      ActivityToonPhotoBinding binding = new ActivityToonPhotoBinding((RelativeLayout) rootView,
          firstText, secondText, thirdText, contrastView, containerLayout, firstImage, secondImage,
          thirdImage, fourthImage, fifthImage, fourthText, toolLayout1, toolLayout2, toolLayout3,
          toolLayout4, toolLayout5, toolLayout6, overlayView, bottomLayout, guideView);
      binding.ivBack = ivBack;
      binding.ivQueryModel = ivQueryModel;
      binding.ivChangeContrast = ivChangeContrast;
      binding.surfaceviewMask = surfaceviewMask;
      binding.rlCrop = rlCrop;
      binding.ivEditCrop = ivEditCrop;
      binding.rlPro = rlPro;
      binding.rlPreview = rlPreview;
      binding.rlSave = rlSave;
      binding.ivSave = ivSave;
      binding.btnStart = btnStart;
      binding.btnCustomize = btnCustomize;
      binding.btnPurchase = btnPurchase;
      binding.processTipView = processTipView;
      binding.topLoadingView = topLoadingView;
      binding.faceLoadingView = faceLoadingView;
      binding.loadingView = loadingView;
      binding.processingView = processingView;
      binding.loadingMask = loadingMask;
      binding.saveMask = saveMask;
      binding.trialBanner = trialBanner;
      binding.previewView = previewView;
      // Four of these assignments reuse contrastView. Only bind sets any of the mutable fields, so
      // a binding made through the constructor alone leaves all 33 null.
      binding.editView = contrastView;
      binding.filterView = contrastView;
      binding.resultContainer = contrastView;
      binding.ivWholeContrast = ivChangeContrast;
      binding.maskView = surfaceviewMask;
      binding.wholeContrastTip = guideView;
      binding.compareLayout = guideView;
      // imageContainer and overlayContainer both take containerLayout from container_layout.
      binding.imageContainer = containerLayout;
      binding.overlayContainer = containerLayout;
      binding.tipView = faceLoadingView;
      binding.actionView = contrastView;
      return binding;
    }
    // getResourceName gives package:type/name, so an absent preview_view yields a message ending
    // in id/preview_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
