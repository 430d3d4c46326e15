/*
 * Routes clicks on the iv_change_contrast view to the activity's shared onViewClick, passing the
 * view, after the ButterKnife debouncing base filters out rapid repeat clicks.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class AlbumSLEditActivity_ViewBinding$ChangeContrastClickListener extends DebouncingOnClickListener {
  public final AlbumSLEditActivity activity;

  public AlbumSLEditActivity_ViewBinding$ChangeContrastClickListener(AlbumSLEditActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void doClick(View p0) {
    activity.onViewClick(p0);
  }
}
