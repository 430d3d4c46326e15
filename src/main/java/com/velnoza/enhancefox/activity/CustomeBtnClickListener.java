/*
 * Sends the clicked view to the edit activity's shared onViewClick, but only after ButterKnife's
 * debouncing base class has accepted the click and called doClick.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.rl_customize.
public final class CustomeBtnClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public CustomeBtnClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
