/*
 * Debounced listener on the iv_back view that forwards every accepted click, view included, to the
 * activity's shared onClick.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class RetouchBackClickListener extends DebouncingOnClickListener {
  public final RetouchActivity activity;

  public RetouchBackClickListener(RetouchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
