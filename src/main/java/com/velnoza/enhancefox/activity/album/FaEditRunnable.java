package com.velnoza.enhancefox.activity.album;

/**
 * Type 0 (GL thread) redraws the picture after the faces were reset. Any other type finishes the
 * export, but only if the activity is alive and has an export manager.
 */
public final class FaEditRunnable implements Runnable {
    public final int type;
    public final AlbumFaEditActivity activity;

    public FaEditRunnable(AlbumFaEditActivity albumFaEditActivity, int i) {
        this.type = i;
        this.activity = albumFaEditActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.type != 0) {
            int i = AlbumFaEditActivity.DEFAULT_STATE;
            if (this.activity.isDestroyed() || this.activity.isFinishing() || this.activity.exportManager == null) {
                return;
            }
            this.activity.exportManager.showPanel();
            // pendingFinish is set after the panel is shown and before finishExport is called.
            this.activity.exportManager.pendingFinish = true;
            this.activity.exportManager.finishExport();
            return;
        }
        this.activity.binding.textureView.renderFrame();
    }
}
