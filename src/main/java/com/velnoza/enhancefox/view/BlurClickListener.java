/*
 * Relays a debounced click on the blur module row (R.id.rl_blur_module) to
 * OneMorePanel.onViewClicked, where the panel decides what happens.
 */
package com.velnoza.enhancefox.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class BlurClickListener extends DebouncingOnClickListener {
  public final OneMorePanel target;

  public BlurClickListener(OneMorePanel target) {
    this.target = target;
  }

  @Override
  public final void doClick(View p0) {
    target.onViewClicked(p0);
  }
}
