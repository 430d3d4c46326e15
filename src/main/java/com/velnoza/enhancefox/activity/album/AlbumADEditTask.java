package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;

/**
 * Action 0 builds the edit view. Any other action re-applies the effect bitmap at the stored
 * intensity.
 */
public final class AlbumADEditTask implements Runnable {

    public final int action;
    public final AlbumADEditActivity activity;

    public AlbumADEditTask(AlbumADEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                activity.initEditView();
                break;
            default:
                // The refresh is skipped once the activity is finishing or destroyed, and while no
                // effect bitmap exists.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Bitmap bitmap = activity.effectBitmap;
                    if (bitmap != null) {
                        activity.effectFilter.setBitmap(bitmap);
                        activity.effectFilter.setIntensity(activity.projectAdjust.intellFilterParam.intensityValue);
                        activity.editView.refresh();
                    }
                }
                break;
        }
    }
}
