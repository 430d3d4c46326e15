/*
 * Wraps an inflated activity_collage_finish view tree in one object whose final fields point at
 * its seven required child views. inflate builds the tree with no parent and hands it to bind.
 * bind looks up each id in a fixed order and throws an exception naming the first one missing;
 * otherwise it builds the instance. This binding has no alias fields.
 */
package com.velnoza.enhancefox.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velnoza.enhancefox.R;

/**
 * Holds the views of the collage result screen: the collage image in its frame, the top buttons
 * and the tap overlay.
 */
public final class ActivityCollageFinishBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView adjustButton;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout collageLayout;

  @NonNull
  public final TextView exportButton;

  @NonNull
  public final ImageView ivCollage;

  /**
   * Typed only as View, so bind accepts any kind of view at overlay_view; the same holds for
   * tapView.
   */
  @NonNull
  public final View overlayView;

  @NonNull
  public final View tapView;

  /**
   * Stores references only; bind does the lookups and the null checks.
   */
  public ActivityCollageFinishBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView adjustButton, @NonNull ImageView backButton,
      @NonNull FrameLayout collageLayout, @NonNull TextView exportButton,
      @NonNull ImageView ivCollage, @NonNull View overlayView, @NonNull View tapView) {
    this.rootView = rootView;
    this.adjustButton = adjustButton;
    this.backButton = backButton;
    this.collageLayout = collageLayout;
    this.exportButton = exportButton;
    this.ivCollage = ivCollage;
    this.overlayView = overlayView;
    this.tapView = tapView;
  }

  @NonNull
  public static ActivityCollageFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached; placing getRoot() is left to the caller.
    return bind(inflater.inflate(R.layout.activity_collage_finish, null, false));
  }

  /**
   * Binds the children of an inflated activity_collage_finish by id; throws NullPointerException naming the first
   * id that is missing.
   */
  @NonNull
  public static ActivityCollageFinishBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still set to the missing id,
    // skipping the return.
    missingId: {
      // Lookups run in this order, so with several ids missing the earliest one here is reported.
      id = R.id.adjust_button;
      ImageView adjustButton = ViewBindings.findChildViewById(rootView, id);
      if (adjustButton == null) {
        break missingId;
      }

      id = R.id.back_button;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.collage_layout;
      FrameLayout collageLayout = ViewBindings.findChildViewById(rootView, id);
      if (collageLayout == null) {
        break missingId;
      }

      id = R.id.export_button;
      TextView exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.iv_collage;
      ImageView ivCollage = ViewBindings.findChildViewById(rootView, id);
      if (ivCollage == null) {
        break missingId;
      }

      id = R.id.overlay_view;
      View overlayView = ViewBindings.findChildViewById(rootView, id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.tap_view;
      View tapView = ViewBindings.findChildViewById(rootView, id);
      if (tapView == null) {
        break missingId;
      }
      // The root must be a RelativeLayout, or this cast throws ClassCastException instead of the
      // missing-view exception.
      return new ActivityCollageFinishBinding((RelativeLayout) rootView, adjustButton, backButton,
          collageLayout, exportButton, ivCollage, overlayView, tapView);
    }
    // getResourceName converts the failing id into its full package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returned as View although the field is a RelativeLayout; read rootView directly for the
    // narrower type.
    return rootView;
  }
}
