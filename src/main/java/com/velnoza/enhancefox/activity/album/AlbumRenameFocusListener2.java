/*
 * Slides in the rename screen's header whenever the watched view gains focus. Losing focus leaves
 * the header as it is.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import java.util.Objects;

public final class AlbumRenameFocusListener2 implements View.OnFocusChangeListener {
	public final AlbumRenameActivity host;

	public AlbumRenameFocusListener2(AlbumRenameActivity activity) {
		this.host = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		AlbumRenameActivity activity = this.host;
		int ignored = AlbumRenameActivity.DEFAULT_POSITION;
		Objects.requireNonNull(activity);
		if (hasFocus) activity.slideInHeader();
	}
}
