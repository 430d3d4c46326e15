/*
 * Holds a reference to the edit activity; each click that the debouncing base class lets through
 * calls doClick, which hands the view to onViewClick.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.iv_change_contrast.
public final class BtnChangeContrastClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public BtnChangeContrastClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
