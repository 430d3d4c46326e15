package app.beauty.selfie;

import android.graphics.Bitmap;

import com.applovin.exoplayer2.h.f0_2;
import com.prilaren.prettyo.activity.BeautyEditActivity;
import com.velnoza.enhancefox.server.ServerTaskRunnable2;

import app.beauty2.BitmapRenderFilter;
import app.beauty2.ImageDrawer;
import app.util3.ThreadUtil;
import listener2.ValueReceiver;

/**
 * Exports the beauty editor's picture: the drawer's post stage renders it offscreen and hands the
 * bitmap to ServerTaskRunnable2, which keeps it as EditSession's result, saves it and gives the
 * callback the saved path on the main thread (null when it could not be saved).
 */
public final class ExportHelperTask {
    public final BeautyEditActivity activity;
    public ImageDrawer imageDrawer;

    public ExportHelperTask(BeautyEditActivity activity) {
        this.activity = activity;
    }

    /** An export is dropped once the screen is finishing or gone. */
    public boolean isCancelled() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /** isSave: the full save (the result is also saved as a photo); else a preview export. */
    public void export(boolean isSave, ValueReceiver callback) {
        ImageDrawer drawer = imageDrawer;
        if (drawer == null) {
            activity.runOnUiThread(() -> callback.receive(null));
            return;
        }
        // The post stage renders the picture offscreen with the next frame and hands it on; the
        // save runs in the background.
        BitmapRenderFilter postStage = drawer.postStage();
        postStage.post(new f0_2(postStage, new BitmapRenderFilter.ResultListener() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                // The capture has the picture's on-screen size; the result has its own.
                Bitmap result = Bitmap.createScaledBitmap(bitmap, drawer.targetWidth, drawer.targetHeight, true);
                ThreadUtil.runInBackground(new ServerTaskRunnable2(ExportHelperTask.this, result, isSave, callback, 2));
            }
        }, null, null, 4));
    }
}
