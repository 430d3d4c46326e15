package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.RetouchActivity;

import app.core.EditHistory;
import texture.BitmapTextureLoader;

/**
 * GL-thread half of the retouch reset: drops the GL steps of the old history, uploads the reset
 * original, current and canvas bitmaps as the history's textures, sizes the surface to the new
 * display rect and draws, then ends the reset on the UI thread.
 */
public final class RetouchInitRunnable implements Runnable {
    public final RetouchActivity activity;

    public RetouchInitRunnable(RetouchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EditHistory history = EditHistory.instance;
        history.clearAll(false);
        history.baseTexture = BitmapTextureLoader.loadTexture(activity.originalBitmap, history.baseTexture, false);
        history.lastTexture = BitmapTextureLoader.loadTexture(activity.currentBitmap, -1, false);
        history.currentTexture = BitmapTextureLoader.loadTexture(history.canvasBitmap, -1, false);
        activity.initTextures(true);
        activity.surfaceView.onSurfaceTextureSizeChanged(activity.selectMainTool, activity.displayRect.wInt(), activity.displayRect.hInt());
        activity.surfaceView.requestFrameUpdate(activity.selectMainTool);
        activity.runOnUiThread(() -> {
            activity.resetting = false;
            activity.topLoading.setVisibility(View.GONE);
        });
    }
}
