/*
 * Keeps the edit activity and calls its onViewClick with the clicked view whenever ButterKnife's
 * debouncing base class lets a click through.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.rl_en_mode.
public final class RlEnModeClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public RlEnModeClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
