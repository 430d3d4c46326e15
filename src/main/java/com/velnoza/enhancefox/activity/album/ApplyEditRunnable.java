/*
 * Binds the bitmaps of the shared ImageProcessor singleton to the ad-edit activity's views and
 * unlocks touch input; everything it uses is read from the activity and the singleton when it
 * runs.
 */
package com.velnoza.enhancefox.activity.album;

import android.view.View;

import listener.Callback;
import app.util3.ImageProcessor;

/**
 * Puts the processor's original bitmap into the edit view and the compare filter. Then clears
 * loading, refreshes the screen's views and calls the optional callback.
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
        this.activity.concatFilter.setBitmap(ImageProcessor.getInstance().getOriginal(), false);
        this.activity.editView.setFilter(this.activity.filterGroup);
        // When projectAdjust.isDeNoise is set, the processor's temp bitmap is shown; otherwise it
        // is the same original bitmap that was given to the edit view and the compare filter
        // above.
        this.activity.editView.updateImages(this.activity.projectAdjust.isDeNoise ? ImageProcessor.getInstance().temp : ImageProcessor.getInstance().getOriginal(), false, false);
        AlbumADEditActivity albumADEditActivity = this.activity;
        // Touch is unlocked only after the bitmaps and the filter are in place.
        albumADEditActivity.touchLocked = false;
        albumADEditActivity.topLoading.setVisibility(View.INVISIBLE);
        AlbumADEditActivity.refreshViewState(this.activity);
        Callback callback = this.callback;
        // The callback may be null; when one is given it runs last, after the view state is
        // refreshed.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
