/*
 * Keeps the edit activity and, when ButterKnife's debouncing base class accepts a click, passes
 * the clicked view to the activity's shared onViewClick handler.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.iv_back.
public final class BtnBackClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public BtnBackClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
