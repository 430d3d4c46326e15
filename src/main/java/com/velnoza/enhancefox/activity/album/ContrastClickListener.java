/*
 * Debounced click listener placed by AlbumADEditActivity_ViewBinding on iv_change_contrast; each
 * accepted click is forwarded to the activity's shared onViewClick.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class ContrastClickListener extends DebouncingOnClickListener {
  public final AlbumADEditActivity activity;

  public ContrastClickListener(AlbumADEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.onViewClick(view);
  }
}
