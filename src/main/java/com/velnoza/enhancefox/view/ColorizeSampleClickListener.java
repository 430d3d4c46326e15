package com.velnoza.enhancefox.view;

import android.view.View;
import android.widget.ImageView;

/** A tap on a sample thumbnail shows it enlarged, growing out of the thumbnail. */
public final class ColorizeSampleClickListener implements View.OnClickListener {
    public final ColorizeAlbumTipsDialogView view;
    public final int resId;
    public final ImageView thumbnail;

    public ColorizeSampleClickListener(ColorizeAlbumTipsDialogView view, int resId, ImageView thumbnail) {
        this.view = view;
        this.resId = resId;
        this.thumbnail = thumbnail;
    }

    @Override
    public void onClick(View v) {
        view.showPreview(resId, thumbnail, v);
    }
}
