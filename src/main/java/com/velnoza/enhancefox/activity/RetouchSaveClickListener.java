/*
 * Debounced listener attached to bt_save that relays each accepted click and the clicked view to
 * the activity's common onClick.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class RetouchSaveClickListener extends DebouncingOnClickListener {
  public final RetouchActivity activity;

  public RetouchSaveClickListener(RetouchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
