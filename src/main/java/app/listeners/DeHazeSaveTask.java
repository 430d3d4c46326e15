/*
 * Runnable for the dehaze screen: mode 0 shows the model query dialog, and any other mode runs the
 * save path. Saving writes the project images and applies the dehaze filter to the primary or
 * secondary bitmap, chosen by the layer count. It then caches the result, saves it as a photo in
 * the project's MIME type, and posts a success or failure task through ThreadUtil.postToMain.
 */
package app.listeners;

import android.graphics.Bitmap;

import analytics.AnalyticsHelper;

import app.editor.LayerState;
import app.util3.DehazeBitmapCache;
import app.util3.ImageFilters;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;

import com.velnoza.enhancefox.activity.DeHazeActivity;

public final /* synthetic */ class DeHazeSaveTask implements Runnable {
    public final /* synthetic */ int mode;
    public final /* synthetic */ DeHazeActivity activity;

    public /* synthetic */ DeHazeSaveTask(DeHazeActivity deHazeActivity, int mode2) {
        mode = mode2;
        activity = deHazeActivity;
    }

    public final void run() {
        DeHazeActivity deHazeActivity = activity;
        switch (mode){
            case 0:
                deHazeActivity.showQueryModelDialog();
                break;
            default:

                deHazeActivity.saveProjectImages();
                Bitmap bitmap;
                LayerState deHazeData = deHazeActivity.deHazeData;
                // A count of 1 filters the primary bitmap. Any other count, for example 2, logs an
                // analytics event and filters the secondary bitmap with the same params.
                if (deHazeData.count == 1) {
                    bitmap = ImageFilters.dehaze(deHazeActivity.primaryBitmap, deHazeData.params);
                } else {
                    AnalyticsHelper.logEventWithValue("照片去雾_编辑页_保存_强度2", "3.9");
                    bitmap = ImageFilters.dehaze(deHazeActivity.secondaryBitmap, deHazeActivity.deHazeData.params);
                }
                // A null filter result skips the caching, the photo save and both follow-up posts.
                if (bitmap != null) {
                    DehazeBitmapCache.getInstance().setDehazeAux(bitmap);
                    // On success DeHazeTask3 is posted in mode 1, and on failure DeHazeTask is
                    // posted in mode 2.
                    if (MediaUtil.savePhoto(deHazeActivity, bitmap, deHazeActivity.project.saveMimeType)) {
                        ThreadUtil.postToMain(new DeHazeTask3(deHazeActivity, 1));
                    } else {
                        ThreadUtil.postToMain(new DeHazeTask(deHazeActivity, 2));
                    }
                }
                break;
        }

    }
}
