package com.velnoza.enhancefox.activity.album;

import listener.Callback;
import app.util3.ImageProcessor;

/**
 * Puts the processor's original bitmap into the edit and compare views. Then clears loading,
 * refreshes the preview and calls the optional callback.
 */
public final class ApplyEditRunnable implements Runnable {
    public final AlbumADEditActivity activity;
    public final Callback callback;

    public ApplyEditRunnable(AlbumADEditActivity albumADEditActivity, Callback callback) {
        this.activity = albumADEditActivity;
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.editView.setOriginBm(ImageProcessor.getInstance().getOriginal());
        this.activity.compareView.setBitmap(ImageProcessor.getInstance().getOriginal(), false);
        this.activity.editView.setFilter(this.activity.filter);
        // Denoised photos show the processor's temp bitmap instead of the original.
        this.activity.editView.updateBitmap(this.activity.editPhoto.isDeNoise ? ImageProcessor.getInstance().temp : ImageProcessor.getInstance().getOriginal(), false, false);
        AlbumADEditActivity albumADEditActivity = this.activity;
        albumADEditActivity.isLoading = false;
        albumADEditActivity.topLoading.setVisibility(4);
        AlbumADEditActivity.updateCropView(this.activity);
        this.activity.refreshPreview();
        Callback callback = this.callback;
        // The callback may be null.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
