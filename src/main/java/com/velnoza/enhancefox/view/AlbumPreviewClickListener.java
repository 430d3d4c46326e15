package com.velnoza.enhancefox.view;

import android.view.View;

/** A tap on the enlarged sample closes it. */
public final class AlbumPreviewClickListener implements View.OnClickListener {
    public final AlbumTipsDialogView view;

    public AlbumPreviewClickListener(AlbumTipsDialogView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.onPreviewDismiss(v);
    }
}
