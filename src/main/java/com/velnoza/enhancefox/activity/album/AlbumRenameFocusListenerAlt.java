/*
 * On gaining focus the watched view slides the rename header in; losing focus is ignored, so
 * nothing here hides the header again.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

public final class AlbumRenameFocusListenerAlt implements View.OnFocusChangeListener {

    public final AlbumRenameActivity activity;

    public AlbumRenameFocusListenerAlt(AlbumRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.slideInHeader();
        }
    }
}
