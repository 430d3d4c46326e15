/*
 * Passes clicks that the debouncing base class accepts to the edit activity's onViewClick,
 * together with the view that was clicked, and adds no logic of its own.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.iv_save.
public final class BtnSaveClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public BtnSaveClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
