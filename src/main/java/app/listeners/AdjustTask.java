/*
 * Runs one of three adjust-screen steps on an AdjustEditActivity, picked by the mode fixed at
 * construction. Mode 0 saves the image. Mode 1 saves the cover and the ImageProcessor mask, then
 * posts a follow-up to the UI thread that depends on whether the mask was saved. Any other mode
 * pushes the activity's intelligent-filter bitmap and intensity into its custom filter and asks
 * the edit view to re-render.
 */
package app.listeners;

import android.graphics.Bitmap;

import app.util3.ImageProcessor;
import app.util3.MediaUtil;

import com.velnoza.enhancefox.activity.AdjustEditActivity;

public final class AdjustTask implements Runnable {
    public final AdjustEditActivity activity;

    public AdjustTask(final AdjustEditActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final int mode;

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                final int maxWidth0 = AdjustEditActivity.DEFAULT_MODE;
                this.activity.saveImage();
                return;
            case 1:
                final AdjustEditActivity activity = this.activity;
                final int maxWidth = AdjustEditActivity.DEFAULT_MODE;
                activity.saveCover();
                int n;
                boolean b2;
                // A mask is saved only when the shared ImageProcessor holds one; n becomes 314
                // when a save is attempted and -1 otherwise, and it is passed on to the success
                // runnable.
                if (ImageProcessor.getInstance().mask != null) {
                    n = 314;
                    b2 = MediaUtil.savePhoto(activity, ImageProcessor.getInstance().mask, activity.project.saveMimeType);
                } else {
                    b2 = false;
                    n = -1;
                }
                // The flag is set whether or not the mask save worked.
                activity.resumedOnce = true;
                if (b2) {
                    // Each UI post is guarded so no work is queued for an activity that is
                    // finishing or destroyed.
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        activity.runOnUiThread(new androidx.core.content.res.b_2(activity, n, 1));
                    }
                    return;
                }
                // A missing mask or a failed save falls through to DelayTask instead.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.runOnUiThread(new DelayTask(activity, 1));
                    return;
                }
                return;
            default:
                final AdjustEditActivity activity2 = this.activity;
                final int maxWidth2 = AdjustEditActivity.DEFAULT_MODE;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    final Bitmap intellBitmap = activity2.intellBitmap;
                    // Nothing is applied without an intelligent bitmap, so filter state is left
                    // untouched.
                    if (intellBitmap != null) {
                        activity2.customFilter.setBitmap(intellBitmap);
                        activity2.customFilter.setIntensity(activity2.projectAdjust.intellFilterParam.intensityValue);
                        // The bitmap and intensity are set before requestRender so the next frame
                        // draws with both.
                        activity2.editView.requestRender();
                        return;
                    }
                }
                return;
        }
    }
}
