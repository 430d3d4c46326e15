/*
 * Debounced listener attached to btnQuickLast that relays every accepted click and its view to the
 * activity's common onClick.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class QuickLastClickListener extends DebouncingOnClickListener {
  public final RetouchActivity activity;

  public QuickLastClickListener(RetouchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
