/*
 * Bundles a dialog's root RelativeLayout with two TextViews, tvTitle and tvToast, all assigned
 * once in the constructor; getRoot gives back the root for display.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class UpgradeDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvToast;

  public UpgradeDialogBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTitle,
      @NonNull TextView tvToast) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvToast = tvToast;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
