/*
 * Loads the edit image in two steps. Type 0 decodes the file upright, hands it to the image
 * engine, and posts type 1 to the main thread. Type 1 resets and rebinds the touch view and
 * restarts face detection.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;

import util.BitmapUtil;
import app.util3.ThreadUtil;

import engine.ImageEngine;

public final class FaEditLoadRunnable
implements Runnable {

    public FaEditLoadRunnable(AlbumFaEditActivity albumFaEditActivity, int n) {
        this.type = n;
        this.activity = albumFaEditActivity;
    }

    public final int type;

    public final AlbumFaEditActivity activity;

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                Bitmap bitmap = BitmapUtil.decodeFileUpright(this.activity.imagePath);
                // A file that fails to decode ends the chain here, so the UI step is never posted.
                if (bitmap == null) return;
                ImageEngine.getInstance().setBitmap(bitmap);
                ThreadUtil.postToMain(new FaEditLoadRunnable(this.activity, 1));
                return;
            }
            default: {
                // The activity may have closed during decoding, and in that case the UI step is
                // skipped.
                if (this.activity.isFinishing()) return;
                if (this.activity.isDestroyed()) return;
                this.activity.binding.touchView.reset();
                this.activity.binding.touchView.setActivity(this.activity);
                this.activity.binding.touchView.setBaseSurface(this.activity.binding.textureView);
                this.activity.faceDetectStarted = false;
                this.activity.initFaceDetection();
                return;
            }
        }
    }
}
