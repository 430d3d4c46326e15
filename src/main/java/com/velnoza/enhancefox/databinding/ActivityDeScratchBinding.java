/*
 * Collects the children of the inflated activity_de_scratch layout into final fields, so callers
 * reach each view directly instead of searching the tree. Both inflate methods create the root and
 * hand it to bind. bind looks up twenty required ids in a fixed order and then calls the
 * constructor, or throws once one of them is absent. maskView and photoView are set from the same
 * arguments as surfaceviewMask and editView, so each pair refers to one view object.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.view.contrast.GlEhContrastView;
import com.velnoza.enhancefox.view.guide.EditWholeContrastGuideView;

/**
 * Holds the views of the scratch removal screen.
 */
public final class ActivityDeScratchBinding implements ViewBinding {
  /**
   * The layout's root view. bind casts whatever root it is given to RelativeLayout, and getRoot
   * returns this same object.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Found by R.id.edit_view and also exposed as photoView; both fields hold the same instance.
   */
  @NonNull
  public final GlEhContrastView editView;

  /**
   * Found by R.id.surfaceview_mask and also exposed as maskView.
   */
  @NonNull
  public final View surfaceviewMask;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivQueryModel;

  @NonNull
  public final ImageView ivChangeContrast;

  @NonNull
  public final RelativeLayout rlCrop;

  @NonNull
  public final ImageView ivEditCrop;

  @NonNull
  public final RelativeLayout rlPro;

  @NonNull
  public final RelativeLayout rlPreview;

  @NonNull
  public final RelativeLayout rlSave;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final TextView btnStart;

  @NonNull
  public final RelativeLayout btnCustomize;

  @NonNull
  public final RelativeLayout btnPurchase;

  @NonNull
  public final TextView processTipView;

  @NonNull
  public final RelativeLayout topLoadingView;

  @NonNull
  public final EditWholeContrastGuideView contrastTip;

  @NonNull
  public final View overlayView;

  @NonNull
  public final View processingMask;

  @NonNull
  public final RelativeLayout trialView;

  /** The shared contrast task's names for surfaceviewMask and editView. */
  @NonNull
  public final View maskView;

  @NonNull
  public final GlEhContrastView photoView;

  /**
   * Stores each view as given and checks nothing, so the non-null contract depends on the caller.
   * bind is the path that guarantees it, because it rejects any missing id before calling this.
   */
  public ActivityDeScratchBinding(@NonNull RelativeLayout rootView,
      @NonNull GlEhContrastView editView,
      @NonNull View surfaceviewMask,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivQueryModel,
      @NonNull ImageView ivChangeContrast,
      @NonNull RelativeLayout rlCrop,
      @NonNull ImageView ivEditCrop,
      @NonNull RelativeLayout rlPro,
      @NonNull RelativeLayout rlPreview,
      @NonNull RelativeLayout rlSave,
      @NonNull ImageView ivSave,
      @NonNull TextView btnStart,
      @NonNull RelativeLayout btnCustomize,
      @NonNull RelativeLayout btnPurchase,
      @NonNull TextView processTipView,
      @NonNull RelativeLayout topLoadingView,
      @NonNull EditWholeContrastGuideView contrastTip,
      @NonNull View overlayView,
      @NonNull View processingMask,
      @NonNull RelativeLayout trialView) {
    this.rootView = rootView;
    this.editView = editView;
    this.surfaceviewMask = surfaceviewMask;
    this.ivBack = ivBack;
    this.ivQueryModel = ivQueryModel;
    this.ivChangeContrast = ivChangeContrast;
    this.rlCrop = rlCrop;
    this.ivEditCrop = ivEditCrop;
    this.rlPro = rlPro;
    this.rlPreview = rlPreview;
    this.rlSave = rlSave;
    this.ivSave = ivSave;
    this.btnStart = btnStart;
    this.btnCustomize = btnCustomize;
    this.btnPurchase = btnPurchase;
    this.processTipView = processTipView;
    this.topLoadingView = topLoadingView;
    this.contrastTip = contrastTip;
    this.overlayView = overlayView;
    this.processingMask = processingMask;
    this.trialView = trialView;
    // The aliases reuse the constructor arguments rather than separate lookups, so retyping
    // surfaceviewMask or editView means changing maskView or photoView to match.
    this.maskView = surfaceviewMask;
    this.photoView = editView;
  }

  /**
   * Narrows the return type from View to RelativeLayout, so callers can use the result without a
   * cast.
   */
  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeScratchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater cannot build layout params for the root, so the root's layout_
    // attributes from the XML are not kept until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeScratchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can generate layout params for the root. Attaching
    // is done separately below and never during inflation itself.
    View root = inflater.inflate(R.layout.activity_de_scratch, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly; with false, parent may be null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so if bind throws, the root is already in parent.
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_de_scratch by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityDeScratchBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After the labeled block it names the view that was
    // not found.
    int id;
    // Every missing view leaves this block by break, which skips the return, so the code after the
    // block runs only for a failed lookup. Lookup order decides which id is reported: if both
    // edit_view and trial_view are absent, edit_view is named because it is checked first.
    missingId: {
      id = R.id.edit_view;
      // findChildViewById searches rootView's descendants for the id and returns a generic type
      // that is cast to the declared local type. A view of the wrong class therefore throws
      // ClassCastException here rather than the missing-id exception.
      GlEhContrastView editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.surfaceview_mask;
      View surfaceviewMask = ViewBindings.findChildViewById(rootView, id);
      if (surfaceviewMask == null) {
        break missingId;
      }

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

      id = R.id.contrast_tip;
      EditWholeContrastGuideView contrastTip = ViewBindings.findChildViewById(rootView, id);
      if (contrastTip == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.processing_mask;
      View processingMask = ViewBindings.findChildViewById(rootView, id);
      if (processingMask == null) {
        break missingId;
      }

      id = R.id.trial_view;
      RelativeLayout trialView = ViewBindings.findChildViewById(rootView, id);
      if (trialView == null) {
        break missingId;
      }

      // The root itself is never looked up by id; it is cast to RelativeLayout here. A layout
      // whose root is another type fails with ClassCastException, and only after all twenty
      // children were found.
      return new ActivityDeScratchBinding((RelativeLayout) rootView, editView, surfaceviewMask,
          ivBack, ivQueryModel, ivChangeContrast, rlCrop, ivEditCrop, rlPro, rlPreview, rlSave,
          ivSave, btnStart, btnCustomize, btnPurchase, processTipView, topLoadingView, contrastTip,
          overlayView, processingMask, trialView);
    }
    // Reached only through a break, so id is the lookup that failed. getResourceName gives its
    // full name in the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
