/*
 * Forwards clicks on the iv_edit_crop view to the activity's onViewClick with the clicked view;
 * the ButterKnife debouncing base drops rapid repeat clicks first.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AlbumSLEditActivity_ViewBinding$CropClickListener extends DebouncingOnClickListener {
  public final AlbumSLEditActivity activity;

  public AlbumSLEditActivity_ViewBinding$CropClickListener(AlbumSLEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View p0) {
    activity.onViewClick(p0);
  }
}
