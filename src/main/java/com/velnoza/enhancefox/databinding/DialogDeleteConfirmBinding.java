/*
 * Holds a FrameLayout root plus three TextViews in final fields set by the constructor; getRoot
 * returns the root typed as View.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogDeleteConfirmBinding implements ViewBinding {
  @NonNull
  public final FrameLayout root;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final TextView thirdText;

  /**
   * The three TextView parameters cannot be told apart by type, so passing them out of order
   * compiles but fills the wrong fields.
   */
  public DialogDeleteConfirmBinding(@NonNull FrameLayout root, @NonNull TextView firstText,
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
