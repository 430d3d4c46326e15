/*
 * Forwards taps to the dialog's onViewClicked, passing the tapped view; ButterKnife's debouncing
 * base calls doClick and drops taps that arrive before clicks are re-enabled after an earlier one.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class QueryFrameRateDialogView_ViewBinding$BlendClickListener extends DebouncingOnClickListener {
  public final QueryFrameRateDialogView view;

  public QueryFrameRateDialogView_ViewBinding$BlendClickListener(QueryFrameRateDialogView view) {
    this.view = view;
  }

  @Override
  public final void doClick(View p0) {
    view.onViewClicked(p0);
  }
}
