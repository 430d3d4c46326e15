/*
 * Passes clicks accepted by ButterKnife's debouncing base class on to the edit activity's
 * onViewClick, together with the clicked view.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.iv_pro.
public final class IvProClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public IvProClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
