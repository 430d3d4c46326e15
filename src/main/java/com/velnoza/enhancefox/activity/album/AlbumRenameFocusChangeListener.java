/*
 * Slides the rename screen's header in whenever the watched view gains focus; losing focus does
 * nothing, so the header is not slid back out here.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

public final class AlbumRenameFocusChangeListener implements View.OnFocusChangeListener {

    public final AlbumRenameActivity activity;

    public AlbumRenameFocusChangeListener(AlbumRenameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            this.activity.slideInHeader();
        }
    }
}
