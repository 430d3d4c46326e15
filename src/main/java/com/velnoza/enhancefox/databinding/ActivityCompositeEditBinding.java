/*
 * Wraps an inflated activity_composite_edit view tree in one object whose final fields point at
 * its required child views. These include the GlEhContrastView, the top bar controls, four tool
 * containers each with an icon, the reset, notice and tip texts, a guide view and two loading
 * views. An instance comes from the inflate overloads, which inflate the layout and pass its root
 * to bind, or from calling bind directly. bind resolves twenty-five ids in a fixed order and
 * throws an exception naming the first one it cannot find. contrastView and previewView are both
 * assigned editView, so three field names reach one view.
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
 * Holds the views of the composite editor: the contrast view, the four tool buttons and the top
 * bar.
 */
public final class ActivityCompositeEditBinding implements ViewBinding {
  /**
   * Root of the tree, cast to RelativeLayout by bind; getRoot returns it.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * The view at edit_view must be a GlEhContrastView; contrastView and previewView hold this same
   * reference.
   */
  @NonNull
  public final GlEhContrastView editView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivEditCrop;

  @NonNull
  public final ImageView ivUndo;

  @NonNull
  public final ImageView ivRedo;

  @NonNull
  public final ImageView ivChangeContrast;

  @NonNull
  public final RelativeLayout rlPro;

  @NonNull
  public final ImageView ivPro;

  /**
   * A TextView here while btnPreview is an ImageView; the layout must match these types, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView btnPreview;

  @NonNull
  public final TextView tvHeadline;

  /**
   * In this layout btn_enhance is a RelativeLayout container with the icon ivEnhance, whereas
   * ActivityAlbumShowBinding reads an id of the same name as an ImageView; each binding casts to
   * its own type.
   */
  @NonNull
  public final RelativeLayout btnEnhance;

  @NonNull
  public final ImageView ivEnhance;

  @NonNull
  public final RelativeLayout btnColorize;

  @NonNull
  public final ImageView ivColorize;

  @NonNull
  public final RelativeLayout btnDeScratch;

  @NonNull
  public final ImageView ivDeScratch;

  /**
   * Toon container, with ivToon as its icon; like the other three tool containers, it is looked up
   * just before its icon.
   */
  @NonNull
  public final RelativeLayout btnToon;

  @NonNull
  public final ImageView ivToon;

  @NonNull
  public final TextView resetBtn;

  @NonNull
  public final TextView noticeDialogBtn;

  @NonNull
  public final TextView processTipView;

  /**
   * The view at whole_contrast_guide_view must be an EditWholeContrastGuideView for the cast in
   * bind to succeed.
   */
  @NonNull
  public final EditWholeContrastGuideView wholeContrastGuideView;

  /**
   * topLoadingView and processingView are separate views with separate ids; only the references
   * are held here.
   */
  @NonNull
  public final RelativeLayout topLoadingView;

  @NonNull
  public final RelativeLayout processingView;

  /** The composite tasks' names for editView. */
  @NonNull
  public final GlEhContrastView contrastView;

  /**
   * Another name for editView, not a separate preview surface; anything done through it affects
   * the same view as editView and contrastView.
   */
  @NonNull
  public final GlEhContrastView previewView;

  /**
   * Stores the references without lookups or checks; bind is what verifies each one exists.
   */
  public ActivityCompositeEditBinding(@NonNull RelativeLayout rootView,
      @NonNull GlEhContrastView editView,
      @NonNull ImageView ivBack,
      @NonNull ImageView ivEditCrop,
      @NonNull ImageView ivUndo,
      @NonNull ImageView ivRedo,
      @NonNull ImageView ivChangeContrast,
      @NonNull RelativeLayout rlPro,
      @NonNull ImageView ivPro,
      @NonNull TextView btnSave,
      @NonNull ImageView btnPreview,
      @NonNull TextView tvHeadline,
      @NonNull RelativeLayout btnEnhance,
      @NonNull ImageView ivEnhance,
      @NonNull RelativeLayout btnColorize,
      @NonNull ImageView ivColorize,
      @NonNull RelativeLayout btnDeScratch,
      @NonNull ImageView ivDeScratch,
      @NonNull RelativeLayout btnToon,
      @NonNull ImageView ivToon,
      @NonNull TextView resetBtn,
      @NonNull TextView noticeDialogBtn,
      @NonNull TextView processTipView,
      @NonNull EditWholeContrastGuideView wholeContrastGuideView,
      @NonNull RelativeLayout topLoadingView,
      @NonNull RelativeLayout processingView) {
    this.rootView = rootView;
    this.editView = editView;
    this.ivBack = ivBack;
    this.ivEditCrop = ivEditCrop;
    this.ivUndo = ivUndo;
    this.ivRedo = ivRedo;
    this.ivChangeContrast = ivChangeContrast;
    this.rlPro = rlPro;
    this.ivPro = ivPro;
    this.btnSave = btnSave;
    this.btnPreview = btnPreview;
    this.tvHeadline = tvHeadline;
    this.btnEnhance = btnEnhance;
    this.ivEnhance = ivEnhance;
    this.btnColorize = btnColorize;
    this.ivColorize = ivColorize;
    this.btnDeScratch = btnDeScratch;
    this.ivDeScratch = ivDeScratch;
    this.btnToon = btnToon;
    this.ivToon = ivToon;
    this.resetBtn = resetBtn;
    this.noticeDialogBtn = noticeDialogBtn;
    this.processTipView = processTipView;
    this.wholeContrastGuideView = wholeContrastGuideView;
    this.topLoadingView = topLoadingView;
    this.processingView = processingView;
    // Both aliases take the editView parameter, so all three fields stay identical for the life of
    // the binding.
    this.contrastView = editView;
    this.previewView = editView;
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCompositeEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCompositeEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout root, not the parent, while the parent still
    // supplies layout params; addView then does the attaching.
    View root = inflater.inflate(R.layout.activity_composite_edit, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so a missing id throws with the root already inside parent.
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_composite_edit by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityCompositeEditBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so that after a break the code below the block can name the
    // one that failed.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the return; the constructor
    // runs only when all twenty-five succeed.
    missingId: {
      // The lookup order decides the report: if both iv_undo and processing_view are missing, the
      // message names iv_undo.
      id = R.id.edit_view;
      GlEhContrastView editView = ViewBindings.findChildViewById(rootView, id);
      if (editView == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_edit_crop;
      ImageView ivEditCrop = ViewBindings.findChildViewById(rootView, id);
      if (ivEditCrop == null) {
        break missingId;
      }

      id = R.id.iv_undo;
      ImageView ivUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivUndo == null) {
        break missingId;
      }

      id = R.id.iv_redo;
      ImageView ivRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivRedo == null) {
        break missingId;
      }

      id = R.id.iv_change_contrast;
      ImageView ivChangeContrast = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeContrast == null) {
        break missingId;
      }

      id = R.id.rl_pro;
      RelativeLayout rlPro = ViewBindings.findChildViewById(rootView, id);
      if (rlPro == null) {
        break missingId;
      }

      id = R.id.iv_pro;
      ImageView ivPro = ViewBindings.findChildViewById(rootView, id);
      if (ivPro == null) {
        break missingId;
      }

      id = R.id.btn_save;
      TextView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_preview;
      ImageView btnPreview = ViewBindings.findChildViewById(rootView, id);
      if (btnPreview == null) {
        break missingId;
      }

      id = R.id.tv_headline;
      TextView tvHeadline = ViewBindings.findChildViewById(rootView, id);
      if (tvHeadline == null) {
        break missingId;
      }

      // Found as a RelativeLayout here, so a layout that put an ImageView at btn_enhance would
      // fail with ClassCastException, not the missing-view exception.
      id = R.id.btn_enhance;
      RelativeLayout btnEnhance = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhance == null) {
        break missingId;
      }

      id = R.id.iv_enhance;
      ImageView ivEnhance = ViewBindings.findChildViewById(rootView, id);
      if (ivEnhance == null) {
        break missingId;
      }

      id = R.id.btn_colorize;
      RelativeLayout btnColorize = ViewBindings.findChildViewById(rootView, id);
      if (btnColorize == null) {
        break missingId;
      }

      id = R.id.iv_colorize;
      ImageView ivColorize = ViewBindings.findChildViewById(rootView, id);
      if (ivColorize == null) {
        break missingId;
      }

      id = R.id.btn_de_scratch;
      RelativeLayout btnDeScratch = ViewBindings.findChildViewById(rootView, id);
      if (btnDeScratch == null) {
        break missingId;
      }

      id = R.id.iv_de_scratch;
      ImageView ivDeScratch = ViewBindings.findChildViewById(rootView, id);
      if (ivDeScratch == null) {
        break missingId;
      }

      id = R.id.btn_toon;
      RelativeLayout btnToon = ViewBindings.findChildViewById(rootView, id);
      if (btnToon == null) {
        break missingId;
      }

      id = R.id.iv_toon;
      ImageView ivToon = ViewBindings.findChildViewById(rootView, id);
      if (ivToon == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      TextView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.notice_dialog_btn;
      TextView noticeDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (noticeDialogBtn == null) {
        break missingId;
      }

      id = R.id.process_tip_view;
      TextView processTipView = ViewBindings.findChildViewById(rootView, id);
      if (processTipView == null) {
        break missingId;
      }

      id = R.id.whole_contrast_guide_view;
      EditWholeContrastGuideView wholeContrastGuideView = ViewBindings.findChildViewById(rootView, id);
      if (wholeContrastGuideView == null) {
        break missingId;
      }

      id = R.id.top_loading_view;
      RelativeLayout topLoadingView = ViewBindings.findChildViewById(rootView, id);
      if (topLoadingView == null) {
        break missingId;
      }

      id = R.id.processing_view;
      RelativeLayout processingView = ViewBindings.findChildViewById(rootView, id);
      if (processingView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ActivityCompositeEditBinding((RelativeLayout) rootView, editView, ivBack,
          ivEditCrop, ivUndo, ivRedo, ivChangeContrast, rlPro, ivPro, btnSave, btnPreview,
          tvHeadline, btnEnhance, ivEnhance, btnColorize, ivColorize, btnDeScratch, ivDeScratch,
          btnToon, ivToon, resetBtn, noticeDialogBtn, processTipView, wholeContrastGuideView,
          topLoadingView, processingView);
    }
    // getResourceName gives the full package:type/entry name of the missing id, so the message
    // names it instead of showing a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
