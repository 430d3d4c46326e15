/*
 * Keeps the rename screen's date field formatted while the user types. Each change passes through
 * the activity's formatDateInput. The result is written back if it differs and cleared if it
 * equals the placeholder. The cursor is then placed so it skips separator positions.
 * afterTextChanged and beforeTextChanged do nothing.
 */
package com.velnoza.enhancefox.activity.album;

import android.text.Editable;
import android.text.TextWatcher;

public final class RenameTextWatcher implements TextWatcher {
    public final AlbumRenameActivity activity;

    public RenameTextWatcher(AlbumRenameActivity albumRenameActivity) {
        this.activity = albumRenameActivity;
    }

    @Override // android.text.TextWatcher
    public void afterTextChanged(Editable editable) {
    }

    @Override // android.text.TextWatcher
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override // android.text.TextWatcher
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String charSequence2 = charSequence.toString();
        String formatDateInput = AlbumRenameActivity.formatDateInput(this.activity, charSequence2);
        if (!formatDateInput.equals(charSequence2)) {
            // setText fires onTextChanged again with the formatted string, which then matches its
            // own format and is not rewritten.
            this.activity.binding.firstEdit.setText(formatDateInput);
        }
        if (formatDateInput.equals(this.activity.datePlaceholder)) {
            this.activity.binding.firstEdit.setText((CharSequence) null);
            return;
        }
        // A change starting at 0 that adds 10 characters, as when a full 10-character value is set
        // at once, leaves the cursor where it is.
        if (i != 0 || i3 != 10) {
            int i4 = 8;
            if (i2 != 0) {
                // keep the cursor off the date separators
                if (i == 5) {
                    i = 4;
                } else if (i == 8) {
                    i = 7;
                }
                this.activity.binding.firstEdit.setSelection(i);
            } else if (i3 != 0) {
                int formattedDateLength = AlbumRenameActivity.getDateCursorPosition(this.activity, formatDateInput);
                // For insertions, the cursor goes to the end of the inserted text, capped at 10
                // and at the activity's computed position, and is then pushed past a separator: 4
                // to 5, 5 to 6, 7 to 8, 8 to 9. For example, typing a fourth digit (i 3, i3 1)
                // gives min 4 and cursor 5.
                int min = Math.min(Math.min(10, i + i3), formattedDateLength);
                if (min == 4) {
                    i4 = 5;
                } else if (min == 5) {
                    i4 = 6;
                } else if (min != 7) {
                    i4 = min == 8 ? 9 : min;
                }
                this.activity.binding.firstEdit.setSelection(i4);
            }
        }
    }
}
