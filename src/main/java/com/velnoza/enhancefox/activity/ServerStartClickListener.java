/*
 * Forwards accepted clicks to the edit activity's onViewClick together with the view;
 * ButterKnife's debouncing base class decides which clicks reach doClick at all.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

// Click listener for R.id.tv_server_start.
public final class ServerStartClickListener extends DebouncingOnClickListener {
  public final EnhanceEditActivity activity;

  public ServerStartClickListener(EnhanceEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClick(view);
  }
}
