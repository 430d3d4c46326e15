/*
 * Receives the image processor's result for the ad-edit screen. Success and error both lower the
 * activity's loadingCount first. Then, only while the activity is alive, each posts its own
 * UI-thread task, UiTask for an error and ActionRunnable with true for success, both built with
 * code 5.
 */
package com.velnoza.enhancefox.activity.album;

import app.listeners.ActionRunnable;
import app.listeners.UiTask;
import app.util3.ImageProcessor;

public final class ADEditLoadCallback implements ImageProcessor.ProcessListener {
    public final AlbumADEditActivity activity;

    public ADEditLoadCallback(AlbumADEditActivity albumADEditActivity) {
        this.activity = albumADEditActivity;
    }

    @Override // app.util3.ImageProcessor.ProcessListener
    public void onError() {
        // The count drops before the liveness check, so it falls even when the screen is closing.
        this.activity.loadingCount--;
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        this.activity.runOnUiThread(new UiTask(this, 5));
    }

    @Override // app.util3.ImageProcessor.ProcessListener
    public void onSuccess() {
        this.activity.loadingCount--;
        if (this.activity.isFinishing() || this.activity.isDestroyed()) {
            return;
        }
        this.activity.runOnUiThread(new ActionRunnable(this, true, 5));
    }
}
