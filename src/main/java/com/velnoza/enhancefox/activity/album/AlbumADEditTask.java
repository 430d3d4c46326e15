/*
 * Action 0 refreshes the edit screen's view state; any other action loads the lookup bitmap into
 * the custom filter at the project's current filter intensity and asks the edit view to redraw.
 */
package com.velnoza.enhancefox.activity.album;

import android.graphics.Bitmap;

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
                AlbumADEditActivity.refreshViewState(activity);
                break;
            default:
                // Nothing is applied if the activity is closing or no lookup bitmap has been set
                // yet.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    Bitmap bitmap = activity.lookupBitmap;
                    if (bitmap != null) {
                        activity.customFilter.setBitmap(bitmap);
                        activity.customFilter.setIntensity(activity.projectAdjust.intellFilterParam.intensityValue);
                        activity.editView.requestRender();
                    }
                }
                break;
        }
    }
}
