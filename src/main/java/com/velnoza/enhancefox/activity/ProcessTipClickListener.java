/*
 * Holds the edit activity; when the debouncing base class accepts a click it calls doClick, which
 * forwards the view to the shared onViewClick.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.process_tip_view.
public final class ProcessTipClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public ProcessTipClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
