package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;

/**
 * Buttons of the AlbumPhotoEditPanel: kind 0 starts choosing a photo to enhance (selection mode
 * 0), 1 opens the album's more actions (selection mode 4). The panel slides out either way.
 */
public final class EnhanceMoreClickListener implements View.OnClickListener {
    public final AlbumPhotoEditPanel panel;
    public final int kind;

    public EnhanceMoreClickListener(AlbumPhotoEditPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AlbumDetailActivity activity = panel.activity;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            activity.enterSelectionMode(kind == 0 ? 0 : 4);
        }
        panel.slideOut();
    }
}
