/*
 * Inflates panel_descratch_customize and binds its twenty-five required children to final fields,
 * failing on the first id that cannot be found. inflate builds the tree and may attach it. bind
 * then looks up each id in a fixed order and stops at the first miss. Only when every child is
 * found does bind call the constructor. The children are the close, reset and notice buttons, a
 * mode label, a ScrollRulerLayout, and five adjustment groups (Structure, Clarity, Sharpen,
 * Contrast, Ambiance). Each group has a layout, an image, a progress ring and a label.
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
import com.velnoza.enhancefox.view.CircleProgressView;
import com.velnoza.enhancefox.view.ruler.ScrollRulerLayout;

/**
 * Holds the views of the scratch removal customize panel: five adjustment buttons with their
 * progress rings and the ruler.
 */
public final class PanelDescratchCustomizeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView closeBtn;

  @NonNull
  public final ImageView resetBtn;

  @NonNull
  public final ImageView noticeDialogBtn;

  @NonNull
  public final TextView tvMode;

  /**
   * The panel's only ScrollRulerLayout; bind looks it up fifth.
   */
  @NonNull
  public final ScrollRulerLayout scrollView;

  /**
   * Fields are declared one adjustment group at a time: bt, then iv, then progress, then tv. The
   * constructor parameters and the lookups in bind follow the same order.
   */
  @NonNull
  public final RelativeLayout btStructure;

  @NonNull
  public final ImageView ivStructure;

  @NonNull
  public final CircleProgressView progressStructure;

  @NonNull
  public final TextView tvStructure;

  @NonNull
  public final RelativeLayout btClarity;

  @NonNull
  public final ImageView ivClarity;

  @NonNull
  public final CircleProgressView progressClarity;

  @NonNull
  public final TextView tvClarity;

  @NonNull
  public final RelativeLayout btSharpen;

  @NonNull
  public final ImageView ivSharpen;

  @NonNull
  public final CircleProgressView progressSharpen;

  @NonNull
  public final TextView tvSharpen;

  @NonNull
  public final RelativeLayout btContrast;

  @NonNull
  public final ImageView ivContrast;

  @NonNull
  public final CircleProgressView progressContrast;

  @NonNull
  public final TextView tvContrast;

  @NonNull
  public final RelativeLayout btAmbiance;

  @NonNull
  public final ImageView ivAmbiance;

  @NonNull
  public final CircleProgressView progressAmbiance;

  @NonNull
  public final TextView tvAmbiance;

  /**
   * Stores each argument without a check. bind is the path that guarantees non-null values; a
   * direct call to the constructor does not.
   */
  public PanelDescratchCustomizeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeBtn,
      @NonNull ImageView resetBtn,
      @NonNull ImageView noticeDialogBtn,
      @NonNull TextView tvMode,
      @NonNull ScrollRulerLayout scrollView,
      @NonNull RelativeLayout btStructure,
      @NonNull ImageView ivStructure,
      @NonNull CircleProgressView progressStructure,
      @NonNull TextView tvStructure,
      @NonNull RelativeLayout btClarity,
      @NonNull ImageView ivClarity,
      @NonNull CircleProgressView progressClarity,
      @NonNull TextView tvClarity,
      @NonNull RelativeLayout btSharpen,
      @NonNull ImageView ivSharpen,
      @NonNull CircleProgressView progressSharpen,
      @NonNull TextView tvSharpen,
      @NonNull RelativeLayout btContrast,
      @NonNull ImageView ivContrast,
      @NonNull CircleProgressView progressContrast,
      @NonNull TextView tvContrast,
      @NonNull RelativeLayout btAmbiance,
      @NonNull ImageView ivAmbiance,
      @NonNull CircleProgressView progressAmbiance,
      @NonNull TextView tvAmbiance) {
    this.rootView = rootView;
    this.closeBtn = closeBtn;
    this.resetBtn = resetBtn;
    this.noticeDialogBtn = noticeDialogBtn;
    this.tvMode = tvMode;
    this.scrollView = scrollView;
    this.btStructure = btStructure;
    this.ivStructure = ivStructure;
    this.progressStructure = progressStructure;
    this.tvStructure = tvStructure;
    this.btClarity = btClarity;
    this.ivClarity = ivClarity;
    this.progressClarity = progressClarity;
    this.tvClarity = tvClarity;
    this.btSharpen = btSharpen;
    this.ivSharpen = ivSharpen;
    this.progressSharpen = progressSharpen;
    this.tvSharpen = tvSharpen;
    this.btContrast = btContrast;
    this.ivContrast = ivContrast;
    this.progressContrast = progressContrast;
    this.tvContrast = tvContrast;
    this.btAmbiance = btAmbiance;
    this.ivAmbiance = ivAmbiance;
    this.progressAmbiance = progressAmbiance;
    this.tvAmbiance = tvAmbiance;
  }

  /**
   * Returns the root that bind cast to RelativeLayout, which is the same view that was inflated or
   * passed to bind.
   */
  @Override
  @NonNull
  public final RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent. The root then gets no layout params from a container.
   */
  @NonNull
  public static PanelDescratchCustomizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: parent may be null only when attachToParent is false.
   */
  @NonNull
  public static PanelDescratchCustomizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false here, so it returns the panel root rather than the parent.
    // When attaching is requested, the root is added afterwards, which needs a non-null parent or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.panel_descratch_customize, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so if a child cannot be found, the exception comes after the
    // view has already been added to parent.
    return bind(root);
  }

  /**
   * Binds the children of an inflated panel_descratch_customize by id; throws
   * NullPointerException naming the first id that is missing.
   */
  @NonNull
  public static PanelDescratchCustomizeBinding bind(@NonNull View rootView) {
    // id is written before every lookup and read only after a break, so at the throw it always
    // names the view that was not found.
    int id;
    // The labeled block serves as an early exit. Any break skips the return and falls through to
    // the throw below, so one error path covers all twenty-five lookups.
    missingId: {
      id = R.id.close_btn;
      // findChildViewById searches the children of rootView, not rootView itself. The result is
      // cast to the declared type on assignment, so a view of another type with this id throws
      // ClassCastException instead of reaching the break.
      ImageView closeBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeBtn == null) {
        break missingId;
      }

      id = R.id.reset_btn;
      ImageView resetBtn = ViewBindings.findChildViewById(rootView, id);
      if (resetBtn == null) {
        break missingId;
      }

      id = R.id.notice_dialog_btn;
      ImageView noticeDialogBtn = ViewBindings.findChildViewById(rootView, id);
      if (noticeDialogBtn == null) {
        break missingId;
      }

      id = R.id.tv_mode;
      TextView tvMode = ViewBindings.findChildViewById(rootView, id);
      if (tvMode == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollRulerLayout scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // Example: if every view is present except iv_clarity, the ten lookups before it succeed and
      // id is left as R.id.iv_clarity. The break then skips the remaining lookups, and the
      // exception names that id. Views later in the order are never checked.
      id = R.id.bt_structure;
      RelativeLayout btStructure = ViewBindings.findChildViewById(rootView, id);
      if (btStructure == null) {
        break missingId;
      }

      id = R.id.iv_structure;
      ImageView ivStructure = ViewBindings.findChildViewById(rootView, id);
      if (ivStructure == null) {
        break missingId;
      }

      id = R.id.progress_structure;
      CircleProgressView progressStructure = ViewBindings.findChildViewById(rootView, id);
      if (progressStructure == null) {
        break missingId;
      }

      id = R.id.tv_structure;
      TextView tvStructure = ViewBindings.findChildViewById(rootView, id);
      if (tvStructure == null) {
        break missingId;
      }

      id = R.id.bt_clarity;
      RelativeLayout btClarity = ViewBindings.findChildViewById(rootView, id);
      if (btClarity == null) {
        break missingId;
      }

      id = R.id.iv_clarity;
      ImageView ivClarity = ViewBindings.findChildViewById(rootView, id);
      if (ivClarity == null) {
        break missingId;
      }

      id = R.id.progress_clarity;
      CircleProgressView progressClarity = ViewBindings.findChildViewById(rootView, id);
      if (progressClarity == null) {
        break missingId;
      }

      id = R.id.tv_clarity;
      TextView tvClarity = ViewBindings.findChildViewById(rootView, id);
      if (tvClarity == null) {
        break missingId;
      }

      id = R.id.bt_sharpen;
      RelativeLayout btSharpen = ViewBindings.findChildViewById(rootView, id);
      if (btSharpen == null) {
        break missingId;
      }

      id = R.id.iv_sharpen;
      ImageView ivSharpen = ViewBindings.findChildViewById(rootView, id);
      if (ivSharpen == null) {
        break missingId;
      }

      id = R.id.progress_sharpen;
      CircleProgressView progressSharpen = ViewBindings.findChildViewById(rootView, id);
      if (progressSharpen == null) {
        break missingId;
      }

      id = R.id.tv_sharpen;
      TextView tvSharpen = ViewBindings.findChildViewById(rootView, id);
      if (tvSharpen == null) {
        break missingId;
      }

      id = R.id.bt_contrast;
      RelativeLayout btContrast = ViewBindings.findChildViewById(rootView, id);
      if (btContrast == null) {
        break missingId;
      }

      id = R.id.iv_contrast;
      ImageView ivContrast = ViewBindings.findChildViewById(rootView, id);
      if (ivContrast == null) {
        break missingId;
      }

      id = R.id.progress_contrast;
      CircleProgressView progressContrast = ViewBindings.findChildViewById(rootView, id);
      if (progressContrast == null) {
        break missingId;
      }

      id = R.id.tv_contrast;
      TextView tvContrast = ViewBindings.findChildViewById(rootView, id);
      if (tvContrast == null) {
        break missingId;
      }

      id = R.id.bt_ambiance;
      RelativeLayout btAmbiance = ViewBindings.findChildViewById(rootView, id);
      if (btAmbiance == null) {
        break missingId;
      }

      id = R.id.iv_ambiance;
      ImageView ivAmbiance = ViewBindings.findChildViewById(rootView, id);
      if (ivAmbiance == null) {
        break missingId;
      }

      id = R.id.progress_ambiance;
      CircleProgressView progressAmbiance = ViewBindings.findChildViewById(rootView, id);
      if (progressAmbiance == null) {
        break missingId;
      }

      id = R.id.tv_ambiance;
      TextView tvAmbiance = ViewBindings.findChildViewById(rootView, id);
      if (tvAmbiance == null) {
        break missingId;
      }

      // Reached only when all twenty-five lookups succeed. The cast requires the layout's root to
      // be a RelativeLayout; any other root throws ClassCastException here even though every child
      // was found.
      return new PanelDescratchCustomizeBinding((RelativeLayout) rootView, closeBtn, resetBtn,
          noticeDialogBtn, tvMode, scrollView, btStructure, ivStructure, progressStructure,
          tvStructure, btClarity, ivClarity, progressClarity, tvClarity, btSharpen, ivSharpen,
          progressSharpen, tvSharpen, btContrast, ivContrast, progressContrast, tvContrast,
          btAmbiance, ivAmbiance, progressAmbiance, tvAmbiance);
    }
    // getResourceName turns the numeric id into its package-qualified resource name, so the
    // message shows which view was not found rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
