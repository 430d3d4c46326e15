/*
 * Runnable with three dehaze-screen actions keyed by mode. Mode 0 decodes the image at the
 * activity's path upright and posts a DeHazeBitmapRunnable carrying the bitmap. Mode 1 saves the
 * project images, then posts a follow-up through ThreadUtil.postToMain. Any other mode marks
 * processing as cancelled and leaves edit mode.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.util3.BitmapUtil;
import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.DeHazeActivity;

public final /* synthetic */ class DeHazeTask2 implements Runnable {
    public final /* synthetic */ int mode;
    public final /* synthetic */ DeHazeActivity activity;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                DeHazeActivity deHazeActivity = activity;
                Bitmap bitmap = BitmapUtil.decodeFileUpright(deHazeActivity.imagePath);
                // A null decode posts nothing, so the activity receives no bitmap in that case.
                if (bitmap != null) {
                    ThreadUtil.postToMain(new DeHazeBitmapRunnable(deHazeActivity, bitmap));
                }
                return;
            }
            case 1: {
                DeHazeActivity deHazeActivity2 = activity;
                int i = DeHazeActivity.DEFAULT_REQUEST_CODE;
                deHazeActivity2.saveProjectImages();
                ThreadUtil.postToMain(new androidx.core.widget.c_2(deHazeActivity2, 12));
                return;
            }
            
            default: {
                DeHazeActivity deHazeActivity3 = activity;
                // The cancelled flag is set before setEditMode(false, false), so anything reading
                // it during that call already sees the cancellation.
                deHazeActivity3.isProcessCancelled = true;
                deHazeActivity3.setEditMode(false, false);
                return;
            }
        }
    }

    public /* synthetic */ DeHazeTask2(DeHazeActivity activity2, int mode2) {
        activity = activity2;
        mode = mode2;

    }
}
