package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;

/** A tap on a sample thumbnail shows it enlarged, growing out of the thumbnail. */
public final class AlbumSampleClickListener implements View.OnClickListener {
    public final AlbumTipsDialogView view;
    public final int resId;
    public final ImageView thumbnail;

    public AlbumSampleClickListener(AlbumTipsDialogView view, int resId, ImageView thumbnail) {
        this.view = view;
        this.resId = resId;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onClick(View v) {
        view.showPreview(resId, thumbnail, v);
    }
}
