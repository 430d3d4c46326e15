/*
 * Hands each click that the debouncing base class accepts to the edit activity's shared
 * onViewClick, passing the view so the activity can tell the source apart.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.rl_enhanced.
public final class RlEnhancedClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public RlEnhancedClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
