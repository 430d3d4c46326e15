/*
 * Relays taps on the optical view to the dialog's onViewClicked; the field holds the dialog
 * strongly until the binding detaches this listener in unbind.
 */
package com.velnoza.enhancefox.view.dialogview;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class QueryFrameRateDialogView_ViewBinding$OpticalClickListener extends DebouncingOnClickListener {
  public final QueryFrameRateDialogView view;

  public QueryFrameRateDialogView_ViewBinding$OpticalClickListener(QueryFrameRateDialogView view) {
    this.view = view;
  }

  @Override
  public final void doClick(View p0) {
    view.onViewClicked(p0);
  }
}
