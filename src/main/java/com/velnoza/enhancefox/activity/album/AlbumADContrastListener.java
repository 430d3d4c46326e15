/*
 * Forwards each contrast-slider position from GlAdjustContrastView to the edit activity's
 * concatFilter as its sub-line value, logging it first. Touch start and end do nothing.
 */
package com.velnoza.enhancefox.activity.album;

import android.util.Log;

import com.velnoza.enhancefox.view.contrast.GlAdjustContrastView;

public final class AlbumADContrastListener implements GlAdjustContrastView.ContrastCallback {
	public final AlbumADEditActivity host;

	public AlbumADContrastListener(AlbumADEditActivity activity) {
		this.host = activity;
	}

	@Override
	public final void onContrastChanged(float f) {
		Log.e("AlbumADEditActivity", "onLinePos: " + f);
		this.host.concatFilter.setSubLine(f);
	}

	@Override
	public final void onTouchEnd() {
	}

	@Override
	public final void onTouchStart() {
	}
}
