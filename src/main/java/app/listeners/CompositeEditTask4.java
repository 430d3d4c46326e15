/*
 * Shows a processed face result in the composite editor's comparison view. The face bitmap at
 * realIndex from EnhanceController becomes the origin image and the filter input, and the given
 * bitmap becomes the labelled result. A GPU render is then requested.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.CompositeEditActivity;
import enhance.EnhanceController;

public final class CompositeEditTask4 implements Runnable {
    public final Bitmap bitmap;
    public final int mode;
    public final CompositeEditActivity activity;
    public final int realIndex;

    @Override
    public final void run() {
        CompositeEditActivity compositeEditActivity = this.activity;
        int i = this.realIndex;
        int i2 = this.mode;
        Bitmap bitmap = this.bitmap;
        // No work is done once the activity is finishing or destroyed.
        if (!compositeEditActivity.isFinishing() && !compositeEditActivity.isDestroyed()) {
            Bitmap faceBitmap = EnhanceController.getInstance().getFaceBitmap(i);
            compositeEditActivity.binding.contrastView.setOriginBm(faceBitmap);
            compositeEditActivity.concatFilter.setBitmap(faceBitmap, false);
            // The label text is shown only for mode 1 and hidden for any other mode.
            compositeEditActivity.binding.contrastView.setShowText(i2 == 1);
            compositeEditActivity.binding.contrastView.setImageWithLabels(bitmap, true, true, false);
            // A contrast mode of 0 is raised to 1 before rendering; any other mode already set is
            // kept.
            if (compositeEditActivity.binding.contrastView.getContrastMode() == 0) {
                compositeEditActivity.binding.contrastView.setContrastMode(1);
            }
            compositeEditActivity.binding.contrastView.requestGpuRender();
        }
    }

    public CompositeEditTask4(CompositeEditActivity compositeEditActivity, int i, int i2, Bitmap bitmap) {
        this.activity = compositeEditActivity;
        this.realIndex = i;
        this.mode = i2;
        this.bitmap = bitmap;
    }
}
