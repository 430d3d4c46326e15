/*
 * Runs one of two actions on the SL edit screen, chosen by type: 0 calls captureOriginal, and any
 * other value renders a texture-view frame.
 */
package com.velnoza.enhancefox.activity.album;

public final class SLEditRunnable implements Runnable {
    public final int type;
    public final AlbumSLEditActivity activity;

    public SLEditRunnable(AlbumSLEditActivity albumSLEditActivity, int i) {
        this.type = i;
        this.activity = albumSLEditActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (this.type != 0) {
            this.activity.textureView.renderFrame();
        } else {
            AlbumSLEditActivity albumSLEditActivity = this.activity;
            int i = AlbumSLEditActivity.faceCountLimit;
            albumSLEditActivity.captureOriginal();
        }
    }
}
