/*
 * Wraps a caller-supplied RelativeLayout root and one TextView in final fields, and getRoot
 * returns the stored root as a View. Nothing here inflates or looks up views, so the caller must
 * build both first.
 */
package com.velnoza.enhancefox.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogSubYearlyNotLoginBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;
  @NonNull
  public final TextView primaryText;

  public DialogSubYearlyNotLoginBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView primaryText) {
    this.rootView = rootView;
    this.primaryText = primaryText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

}
