/*
 * Wraps an inflated activity_album_show view tree in one object whose final fields point at the
 * pager, the top and edit buttons, the four tool module containers with their inner buttons, a tag
 * text and a loading view. An instance comes from the inflate overloads, which inflate the layout
 * and hand its root to bind, or from calling bind directly. bind resolves twenty-two child ids in
 * a fixed order. It throws an exception naming the first one it cannot find, and otherwise passes
 * all views to the constructor. Three extra fields, enhanceButton, colorizeButton and
 * descratchButton, are assigned the same containers as rlEnhanceModule, rlColorizeModule and
 * rlDeScratchModule. The animator module has no such alias.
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
import androidx.viewpager2.widget.ViewPager2;

import com.velnoza.enhancefox.R;

/**
 * Holds the views of the album photo viewer: the pager, the tool modules and the top and bottom
 * buttons.
 */
public final class ActivityAlbumShowBinding implements ViewBinding {
  /**
   * Root of the tree, cast to RelativeLayout in bind and returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rootView;

  /**
   * An androidx ViewPager2; the view at view_pager must be of this type, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView btnCancel;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final ImageView btnSave;

  @NonNull
  public final ImageView btnDelete;

  @NonNull
  public final ImageView btnRotate;

  @NonNull
  public final ImageView btnCrop;

  @NonNull
  public final ImageView btnReset;

  @NonNull
  public final ImageView btnAdjust;

  @NonNull
  public final ImageView btnSelfie;

  @NonNull
  public final RelativeLayout editMenu;

  /**
   * Container found at rl_enhance_module; enhanceButton refers to this same object, not to
   * btnEnhance, despite its name.
   */
  @NonNull
  public final RelativeLayout rlEnhanceModule;

  @NonNull
  public final ImageView btnEnhance;

  /**
   * Container found at rl_colorize_module; colorizeButton is the same object.
   */
  @NonNull
  public final RelativeLayout rlColorizeModule;

  @NonNull
  public final ImageView btnColorize;

  /**
   * Container found at rl_de_scratch_module; descratchButton is the same object.
   */
  @NonNull
  public final RelativeLayout rlDeScratchModule;

  @NonNull
  public final ImageView btnDeScratch;

  /**
   * Unlike the other three module containers, this one gets no alias field, so it is reached only
   * by this name.
   */
  @NonNull
  public final RelativeLayout rlAnimatorModule;

  @NonNull
  public final ImageView btnFaceanim;

  @NonNull
  public final ImageView ivChangeTip;

  @NonNull
  public final TextView originalTag;

  /**
   * A RelativeLayout found at loading_view; only the reference is held here, and its visibility is
   * left to the callers.
   */
  @NonNull
  public final RelativeLayout loadingView;

  /** The album show tasks' names for the three tool modules. */
  @NonNull
  public final RelativeLayout enhanceButton;

  /**
   * Same object as rlColorizeModule, not btnColorize.
   */
  @NonNull
  public final RelativeLayout colorizeButton;

  /**
   * Same object as rlDeScratchModule, not btnDeScratch.
   */
  @NonNull
  public final RelativeLayout descratchButton;

  /**
   * Stores the references without lookups or checks; bind is the usual caller and guarantees none
   * are null.
   */
  public ActivityAlbumShowBinding(@NonNull RelativeLayout rootView,
      @NonNull ViewPager2 viewPager,
      @NonNull ImageView btnCancel,
      @NonNull ImageView btnShare,
      @NonNull ImageView btnSave,
      @NonNull ImageView btnDelete,
      @NonNull ImageView btnRotate,
      @NonNull ImageView btnCrop,
      @NonNull ImageView btnReset,
      @NonNull ImageView btnAdjust,
      @NonNull ImageView btnSelfie,
      @NonNull RelativeLayout editMenu,
      @NonNull RelativeLayout rlEnhanceModule,
      @NonNull ImageView btnEnhance,
      @NonNull RelativeLayout rlColorizeModule,
      @NonNull ImageView btnColorize,
      @NonNull RelativeLayout rlDeScratchModule,
      @NonNull ImageView btnDeScratch,
      @NonNull RelativeLayout rlAnimatorModule,
      @NonNull ImageView btnFaceanim,
      @NonNull ImageView ivChangeTip,
      @NonNull TextView originalTag,
      @NonNull RelativeLayout loadingView) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.btnCancel = btnCancel;
    this.btnShare = btnShare;
    this.btnSave = btnSave;
    this.btnDelete = btnDelete;
    this.btnRotate = btnRotate;
    this.btnCrop = btnCrop;
    this.btnReset = btnReset;
    this.btnAdjust = btnAdjust;
    this.btnSelfie = btnSelfie;
    this.editMenu = editMenu;
    this.rlEnhanceModule = rlEnhanceModule;
    this.btnEnhance = btnEnhance;
    this.rlColorizeModule = rlColorizeModule;
    this.btnColorize = btnColorize;
    this.rlDeScratchModule = rlDeScratchModule;
    this.btnDeScratch = btnDeScratch;
    this.rlAnimatorModule = rlAnimatorModule;
    this.btnFaceanim = btnFaceanim;
    this.ivChangeTip = ivChangeTip;
    this.originalTag = originalTag;
    this.loadingView = loadingView;
    // The three aliases are copied from the module container parameters, so each alias and its
    // original can never differ.
    this.enhanceButton = rlEnhanceModule;
    this.colorizeButton = rlColorizeModule;
    this.descratchButton = rlDeScratchModule;
  }

  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumShowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false returns the layout's own root while still using the parent for layout
    // params; attaching happens on the next step.
    View root = inflater.inflate(R.layout.activity_album_show, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent makes this call throw NullPointerException.
      parent.addView(root);
    }
    // bind runs after attaching, so if an id is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Binds the children of an inflated activity_album_show by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static ActivityAlbumShowBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so that after a break the code below the block can report
    // which one failed.
    int id;
    // Every failed lookup breaks out of this labelled block and skips the return; the constructor
    // runs only if all twenty-two succeed.
    missingId: {
      // The order here fixes which id is reported: if both btn_share and loading_view are missing,
      // the message names btn_share.
      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.btn_cancel;
      ImageView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_share;
      ImageView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_save;
      ImageView btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      ImageView btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_rotate;
      ImageView btnRotate = ViewBindings.findChildViewById(rootView, id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btn_crop;
      ImageView btnCrop = ViewBindings.findChildViewById(rootView, id);
      if (btnCrop == null) {
        break missingId;
      }

      id = R.id.btn_reset;
      ImageView btnReset = ViewBindings.findChildViewById(rootView, id);
      if (btnReset == null) {
        break missingId;
      }

      id = R.id.btn_adjust;
      ImageView btnAdjust = ViewBindings.findChildViewById(rootView, id);
      if (btnAdjust == null) {
        break missingId;
      }

      id = R.id.btn_selfie;
      ImageView btnSelfie = ViewBindings.findChildViewById(rootView, id);
      if (btnSelfie == null) {
        break missingId;
      }

      id = R.id.edit_menu;
      RelativeLayout editMenu = ViewBindings.findChildViewById(rootView, id);
      if (editMenu == null) {
        break missingId;
      }

      // Each module container is looked up just before its inner button, so a missing container is
      // reported ahead of its button.
      id = R.id.rl_enhance_module;
      RelativeLayout rlEnhanceModule = ViewBindings.findChildViewById(rootView, id);
      if (rlEnhanceModule == null) {
        break missingId;
      }

      id = R.id.btn_enhance;
      ImageView btnEnhance = ViewBindings.findChildViewById(rootView, id);
      if (btnEnhance == null) {
        break missingId;
      }

      id = R.id.rl_colorize_module;
      RelativeLayout rlColorizeModule = ViewBindings.findChildViewById(rootView, id);
      if (rlColorizeModule == null) {
        break missingId;
      }

      id = R.id.btn_colorize;
      ImageView btnColorize = ViewBindings.findChildViewById(rootView, id);
      if (btnColorize == null) {
        break missingId;
      }

      id = R.id.rl_de_scratch_module;
      RelativeLayout rlDeScratchModule = ViewBindings.findChildViewById(rootView, id);
      if (rlDeScratchModule == null) {
        break missingId;
      }

      id = R.id.btn_de_scratch;
      ImageView btnDeScratch = ViewBindings.findChildViewById(rootView, id);
      if (btnDeScratch == null) {
        break missingId;
      }

      id = R.id.rl_animator_module;
      RelativeLayout rlAnimatorModule = ViewBindings.findChildViewById(rootView, id);
      if (rlAnimatorModule == null) {
        break missingId;
      }

      id = R.id.btn_faceanim;
      ImageView btnFaceanim = ViewBindings.findChildViewById(rootView, id);
      if (btnFaceanim == null) {
        break missingId;
      }

      id = R.id.iv_change_tip;
      ImageView ivChangeTip = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeTip == null) {
        break missingId;
      }

      id = R.id.original_tag;
      TextView originalTag = ViewBindings.findChildViewById(rootView, id);
      if (originalTag == null) {
        break missingId;
      }

      id = R.id.loading_view;
      RelativeLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root must itself be a RelativeLayout, otherwise this cast throws ClassCastException
      // rather than the missing-view exception.
      return new ActivityAlbumShowBinding((RelativeLayout) rootView, viewPager, btnCancel, btnShare,
          btnSave, btnDelete, btnRotate, btnCrop, btnReset, btnAdjust, btnSelfie, editMenu,
          rlEnhanceModule, btnEnhance, rlColorizeModule, btnColorize, rlDeScratchModule,
          btnDeScratch, rlAnimatorModule, btnFaceanim, ivChangeTip, originalTag, loadingView);
    }
    // getResourceName yields the full package:type/entry name of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
