/*
 * Passes a tap on the card's OK button to AlbumTipsDialogView.onConfirmClick, along with the
 * tapped view.
 */
package com.velnoza.enhancefox.view;

import android.view.View;

/** The OK button of the tips card. */
public final class AlbumConfirmClickListener implements View.OnClickListener {
    public final AlbumTipsDialogView view;

    public AlbumConfirmClickListener(AlbumTipsDialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onConfirmClick(v);
    }
}
