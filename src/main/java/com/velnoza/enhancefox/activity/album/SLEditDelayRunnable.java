/*
 * Runs one of three actions for the SL edit screen, chosen by type. 0 renders a texture-view frame
 * if a renderer exists. 1 resets touch, refreshes undo and clears both loading flags. Any other
 * value hides the flash view and may show the whole-contrast guide. Types other than 0 do nothing
 * once the activity is finishing or destroyed.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import com.welnolix.perfectme.view.texture.AutoBeautyTextureView;

import app.util3.MmkvPrefs;

public final class SLEditDelayRunnable implements Runnable {
    public final int type;
    public final AlbumSLEditActivity activity;

    public SLEditDelayRunnable(AlbumSLEditActivity albumSLEditActivity, int i) {
        this.type = i;
        this.activity = albumSLEditActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        int i = this.type;
        if (i == 0) {
            AutoBeautyTextureView textureView = this.activity.textureView;
            // Rendering is skipped until the texture view has a renderer.
            if (textureView.renderer == null) {
                return;
            }
            textureView.renderFrame();
        } else {
            int s0 = AlbumSLEditActivity.faceCountLimit;
            if (i != 1) {
                if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                    return;
                }
                this.activity.editView.ivFlash.setVisibility(View.GONE);
                // times_whole_contrast counts showings of the guide: only a stored 0 shows it, and
                // 1 is then saved, so it appears once for as long as that preference is kept.
                int i2 = MmkvPrefs.getInt2("times_whole_contrast", 0);
                if (i2 != 0) {
                    return;
                }
                this.activity.editWholeContrastGuideView.setVisibility(View.VISIBLE);
                MmkvPrefs.putInt2("times_whole_contrast", i2 + 1);
                return;
            }
            if (this.activity.isFinishing() || this.activity.isDestroyed()) {
                return;
            }
            this.activity.touchView.resetTouch();
            this.activity.refreshUndoState();
            AlbumSLEditActivity albumSLEditActivity = this.activity;
            // Both flags are cleared before updateLoadingState, so it sees loading as finished.
            albumSLEditActivity.isLoading = false;
            albumSLEditActivity.isProcessing = false;
            albumSLEditActivity.updateLoadingState();
        }
    }
}
