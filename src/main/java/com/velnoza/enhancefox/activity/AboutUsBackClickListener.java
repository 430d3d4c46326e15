/*
 * Passes each click on to the held AboutUsActivity's onViewClicked with the tapped view, using
 * ButterKnife's debouncing listener so rapid repeat clicks are dropped.
 */
package com.velnoza.enhancefox.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AboutUsBackClickListener extends DebouncingOnClickListener {
  public final AboutUsActivity activity;

  public AboutUsBackClickListener(AboutUsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    activity.onViewClicked(view);
  }
}
