/*
 * Passes a tap on the card's OK button to ColorizeAlbumTipsDialogView.onConfirmClick, along with
 * the tapped view. The card does all the handling.
 */
package com.velnoza.enhancefox.view;

import android.view.View;

/** The OK button of the tips card. */
public final class ColorizeConfirmClickListener implements View.OnClickListener {
    public final ColorizeAlbumTipsDialogView view;

    public ColorizeConfirmClickListener(ColorizeAlbumTipsDialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onConfirmClick(v);
    }
}
