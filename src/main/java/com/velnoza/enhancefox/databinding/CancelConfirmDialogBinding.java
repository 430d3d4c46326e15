/*
 * Holds a RelativeLayout root and three TextViews, each set once by the constructor; getRoot
 * returns that root as a plain View for the dialog to display.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class CancelConfirmDialogBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * All three text parameters are TextViews, so a swapped argument order still compiles; each one
   * is stored in the field at the same position.
   */
  public CancelConfirmDialogBinding(@NonNull RelativeLayout root, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText) {
    this.root = root;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return root;
  }
}
