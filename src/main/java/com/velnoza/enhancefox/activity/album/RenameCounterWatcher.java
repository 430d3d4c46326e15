/*
 * After every edit, shows the rename field's length against 30, for example "12/30". It only
 * displays the count and does not shorten the text.
 */
package com.velnoza.enhancefox.activity.album;

import android.text.Editable;
import android.text.TextWatcher;

public final class RenameCounterWatcher implements TextWatcher {
	public final AlbumRenameActivity host;

	public RenameCounterWatcher(AlbumRenameActivity activity) {
		this.host = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		this.host.binding.fourthText.setText(editable.toString().length() + "/30");
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
	}
}
