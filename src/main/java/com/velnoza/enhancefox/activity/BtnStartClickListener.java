/*
 * Holds the edit activity and passes each accepted click to its onViewClick, so that the activity
 * decides what happens from the view it receives.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.tv_start.
public final class BtnStartClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public BtnStartClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
