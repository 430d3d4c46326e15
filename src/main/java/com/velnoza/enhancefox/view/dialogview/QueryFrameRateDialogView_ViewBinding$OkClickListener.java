/*
 * Sends OK taps to onViewClicked; since the blend and optical listeners call the same method, only
 * the passed view tells them apart.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class QueryFrameRateDialogView_ViewBinding$OkClickListener extends DebouncingOnClickListener {
  public final QueryFrameRateDialogView view;

  public QueryFrameRateDialogView_ViewBinding$OkClickListener(QueryFrameRateDialogView view) {
    this.view = view;
  }

  @Override
  public final void doClick(View p0) {
    view.onViewClicked(p0);
  }
}
