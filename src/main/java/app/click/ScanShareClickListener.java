package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.album.AlbumDetailActivity;

import app.listeners.TaskRunnable3;

/**
 * Buttons of the AlbumPhotoEditPanel: kind 0 opens the photo scan for this album, 1 starts
 * choosing photos to share (selection mode 3). The panel slides out either way.
 */
public final class ScanShareClickListener implements View.OnClickListener {
    public final AlbumPhotoEditPanel panel;
    public final int kind;

    public ScanShareClickListener(AlbumPhotoEditPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AlbumDetailActivity activity = panel.activity;
        if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
            if (kind == 0) {
                new TaskRunnable3(activity, 6).run();
            } else {
                activity.enterSelectionMode(3);
            }
        }
        panel.slideOut();
    }
}
