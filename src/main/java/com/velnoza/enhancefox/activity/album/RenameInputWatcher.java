/*
 * Keeps the rename date field formatted while typing. Each change goes through formatDateInput and
 * is written back only if it differs, the field is cleared when it matches the placeholder, and
 * then the cursor is placed.
 */
package com.velnoza.enhancefox.activity.album;

import android.text.Editable;
import android.text.TextWatcher;

public final class RenameInputWatcher implements TextWatcher {
	public final AlbumRenameActivity host;

	public RenameInputWatcher(AlbumRenameActivity activity) {
		this.host = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public final void afterTextChanged(Editable editable) {
	}

	@Override
	public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		String text = charSequence.toString();
		String formatted = AlbumRenameActivity.formatDateInput(this.host, text);
		if (!formatted.equals(text)) this.host.binding.fourthEdit.setText(formatted);
		if (formatted.equals(this.host.datePlaceholder)) {
			this.host.binding.fourthEdit.setText(null);
			return;
		}
		// A ten-character replacement at position 0, such as the setText above re-entering this
		// watcher, leaves the cursor alone.
		if (start == 0 && count == 10) return;
		if (before != 0) {
			// step the cursor back over a separator when deleting
			if (start == 5) start = 4;
			else if (start == 8) start = 7;
			this.host.binding.fourthEdit.setSelection(start);
			return;
		}
		if (count == 0) return;
		// The cursor is capped at 10 and at the formatted text's limit. For example, one character
		// typed at start 3 gives 4, which then moves to 5.
		int min = Math.min(Math.min(10, start + count), AlbumRenameActivity.getDateCursorPosition(this.host, formatted));
		// step the cursor past a separator when typing
		if (min == 4) min = 5;
		else if (min == 5) min = 6;
		else if (min == 7) min = 8;
		else if (min == 8) min = 9;
		this.host.binding.fourthEdit.setSelection(min);
	}
}
