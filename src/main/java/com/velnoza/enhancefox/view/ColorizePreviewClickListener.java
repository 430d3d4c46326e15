/*
 * Passes a tap on the enlarged sample to ColorizeAlbumTipsDialogView.onPreviewDismiss, which gets
 * the tapped view as its argument.
 */
package com.velnoza.enhancefox.view;

import android.view.View;

/** A tap on the enlarged sample closes it. */
public final class ColorizePreviewClickListener implements View.OnClickListener {
    public final ColorizeAlbumTipsDialogView view;

    public ColorizePreviewClickListener(ColorizeAlbumTipsDialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onPreviewDismiss(v);
    }
}
