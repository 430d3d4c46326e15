/*
 * Debounced listener for the ivRedo image that hands accepted clicks and the clicked view to the
 * activity's shared onClick.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class RedoClickListener extends DebouncingOnClickListener {
  public final RetouchActivity activity;

  public RedoClickListener(RetouchActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onClick(view);
  }
}
