/*
 * Implements ViewBinding for the purchase layout; getRoot returns the stored rootView, a
 * RelativeLayout.
 */
package com.velnoza.enhancefox.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityPurchaseBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
