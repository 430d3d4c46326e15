/*
 * Runs one de-scratch step chosen by mode. Mode 0 saves the cover, enhances resultBitmap with the
 * current parameters and saves it to the gallery, then posts a success or failure runnable to the
 * main thread. Mode 1 saves the cover when needed and posts a follow-up. Mode 2 shows the
 * completion toast. Any other mode starts processing from the source image.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import app.util3.BitmapCache;
import app.util3.BitmapUtil;
import app.util3.ImageFilters;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;

public final class DeScratchTask3 implements Runnable {
    public final int mode;
    public final DeScratchActivity activity;

    @Override
    public final void run() {
        Bitmap bitmap;
        switch (this.mode) {
            case 0:
                DeScratchActivity deScratchActivity = this.activity;
                deScratchActivity.saveCoverImage();
                // enhance gets null as its second argument. If it returns null, nothing is cached,
                // saved or posted, so no follow-up reaches the main thread.
                bitmap = ImageFilters.enhance(deScratchActivity.resultBitmap, null, deScratchActivity.enhanceHolder.param);
                if (bitmap != null) {
                    // The enhanced bitmap is cached before saving, so it stays cached even when
                    // savePhoto fails.
                    BitmapCache.getInstance().setTertiaryBitmap(bitmap);
                    // savePhoto runs on the current thread. Its result picks DeScratchRunnable2
                    // mode 4 on success or DeScratchTask2 mode 2 on failure, each posted to the
                    // main thread.
                    if (MediaUtil.savePhoto(deScratchActivity, bitmap, deScratchActivity.project.saveMimeType)) {
                        ThreadUtil.postToMain(new DeScratchRunnable2(deScratchActivity, 4));
                        return;
                    } else {
                        ThreadUtil.postToMain(new DeScratchTask2(deScratchActivity, 2));
                        return;
                    }
                }
                return;
            case 1:
                DeScratchActivity deScratchActivity2 = this.activity;
                // The cover is saved only when resultBitmap is valid or the project reports that
                // its server task should be saved; the follow-up runnable is posted in both cases.
                if (BitmapUtil.isBitmapValid(deScratchActivity2.resultBitmap) || deScratchActivity2.project.isEnhanceServerTaskShouldSave()) {
                    deScratchActivity2.saveCoverImage();
                }
                ThreadUtil.postToMain(new DeScratchRunnable(deScratchActivity2, 1));
                return;
            case 2:
                DeScratchActivity deScratchActivity3 = this.activity;
                if (!deScratchActivity3.isFinishing() && !deScratchActivity3.isDestroyed()) {
                    deScratchActivity3.showCompletedToast();
                    return;
                }
                return;
            default:
                DeScratchActivity deScratchActivity4 = this.activity;
                // Processing starts from sourceBitmap, with callback modes 3, 4 and 5.
                deScratchActivity4.processImage("去划痕", deScratchActivity4.sourceBitmap, new DeScratchTask(deScratchActivity4, 3), new DeScratchRunnable(deScratchActivity4, 4), new DeScratchRunnable2(deScratchActivity4, 5));
                return;
        }
    }

    public DeScratchTask3(DeScratchActivity deScratchActivity, int i) {
        this.mode = i;
        this.activity = deScratchActivity;
    }
}
