/*
 * Receives the finished bitmap from an EditTextureView and hands it, together with this listener,
 * to a UiCallbackTask run on a background thread, so the finish callback returns without doing
 * that work itself.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;

import com.welnolix.perfectme.view.texture.EditTextureView;

import app.face.task.UiCallbackTask;
import app.util3.ThreadUtil;

public final class AlbumSLBitmapListener implements EditTextureView.FinishListener {
    public final AlbumSLEditActivity activity;

    public AlbumSLBitmapListener(AlbumSLEditActivity albumSLEditActivity) {
        this.activity = albumSLEditActivity;
    }

    @Override
    public final void onFinish(Bitmap bitmap) {
        ThreadUtil.runInBackground(new UiCallbackTask(this, bitmap, 24));
    }
}
