/*
 * Holds the edit activity and forwards each click accepted by the debouncing base class to
 * onViewClick, passing the view that was tapped.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.iv_edit_crop.
public final class IvCropClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public IvCropClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
