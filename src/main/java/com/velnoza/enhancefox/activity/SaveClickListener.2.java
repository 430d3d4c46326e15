package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Forwards bt_save clicks to RetouchActivity.onClick; the debouncing base drops rapid repeat
 * clicks.
 */
public final class SaveClickListener extends DebouncingOnClickListener {
  public final RetouchActivity activity;

  public SaveClickListener(RetouchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
