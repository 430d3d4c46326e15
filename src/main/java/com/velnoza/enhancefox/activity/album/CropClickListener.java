/*
 * Debounced click listener placed by AlbumADEditActivity_ViewBinding on iv_edit_crop; each
 * accepted click is forwarded to the activity's shared onViewClick.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class CropClickListener extends DebouncingOnClickListener {
  public final AlbumADEditActivity activity;

  public CropClickListener(AlbumADEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View view) {
    this.activity.onViewClick(view);
  }
}
