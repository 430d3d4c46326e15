/*
 * Background job for the toon photo screen, selected by type. Type 0 prepares a server task. It
 * reuses an existing non-failed task whose input file still exists. Otherwise it writes the
 * original bitmap, scaled so its long side is at most 1280, to a project file and builds a new
 * ProcessTask, then posts a ToonPhotoTask to the main thread. Type 1 saves the cover, type 2
 * reports a failed save, and any other type passes the holder's task to handleTaskDone.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.editor.ProcessTask;
import app.editor.StatusBase;
import app.util3.BitmapUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import common.ScreenUtils;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;

import java.io.File;
import java.util.UUID;

public final class ToonProcessRunnable implements Runnable {

    private final ToonPhotoActivity activity;
    private final int type;

    public ToonProcessRunnable(ToonPhotoActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }


    @Override
    public void run() {
        switch (this.type) {
            case 0:
                ToonPhotoActivity photoActivity = this.activity;
                StatusBase task = photoActivity.project.projectToon.task;
                // A task is reused only if it exists, has a non-empty label, has not failed and
                // its label names a file that still exists.
                boolean doActivateFlag = task != null && !TextUtils.isEmpty(task.label) && !task.isFailed() && new File(task.label).exists();
                if (doActivateFlag) {
                    // If a valid result bitmap is already in memory, the result is applied
                    // directly with state 8. Otherwise the holder's task gets state 1 and the
                    // server result path and is handed on.
                    if (BitmapUtil.isBitmapValid(photoActivity.resultBitmap)) {
                        photoActivity.enhanceHolder.task.state = 8;
                        photoActivity.applyServerResult();
                        return;
                    }
                    StatusBase holder = photoActivity.enhanceHolder.task;
                    holder.state = 1;
                    holder.remark = MediaUtil.projectsDir + File.separator + photoActivity.project.id + File.separator + "server_result.jpg";
                    ThreadUtil.postToMain(new ToonPhotoTask(photoActivity, 2));
                    return;
                }

                Bitmap bitmap = this.activity.originalBitmap;
                String path = MediaUtil.projectsDir + File.separator + photoActivity.project.id + File.separator + "toon" + ".jpg";

                Bitmap tmp;
                int srcW = bitmap.getWidth(), srcH = bitmap.getHeight();

                // progress here receives the width to height ratio of the source, for example
                // about 1.333 for 4000 by 3000.
                photoActivity.enhanceHolder.progress = 1.0f * srcW / srcH;
                boolean saveResult = true;
                int longSide = Math.max(srcW, srcH);
                // Example: a 4000 by 3000 bitmap has long side 4000 equal to its width, so it is
                // scaled to 1280 by (int)(0.75 * 1280) = 960. An image at or below 1280 is saved
                // unscaled.
                if (longSide > 1280) {
                    int tw, th;
                    if (longSide == srcW) {
                        tw = 1280;
                        th = (int) (1.0f * srcH / srcW * tw);
                    } else {
                        th = 1280;
                        tw = (int) (1.0f * srcW / srcH * th);
                    }
                    tmp = BitmapUtil.scaleAndCrop(bitmap, tw, th, 4, false);
                    saveResult = BitmapUtil.saveBitmap(tmp, path, photoActivity.project.saveMimeType);
                    // Only the scaled copy is recycled; the original bitmap is left for the
                    // activity.
                    tmp.recycle();
                } else {
                    saveResult = BitmapUtil.saveBitmap(bitmap, path, photoActivity.project.saveMimeType);
                }

                // On a failed write no task is created, and the failure task is posted to the UI
                // thread instead.
                if (!saveResult) {
                    photoActivity.runOnUiThread(new ToonPhotoTask(photoActivity, 3));
                    return;
                }

                ProcessTask processTask = new ProcessTask();
                photoActivity.enhanceHolder.task = processTask;
                processTask.count2 = 74;
                processTask.label = ScreenUtils.resolvePath(path);
                photoActivity.enhanceHolder.task.state = 1;
                photoActivity.enhanceHolder.task.remark = MediaUtil.projectsDir + File.separator + photoActivity.project.id + File.separator + "server_result.jpg";
                photoActivity.enhanceHolder.task.message = UUID.randomUUID().toString();

                ThreadUtil.postToMain(new ToonPhotoTask(photoActivity, 2));
                break;
            case 1:
                this.activity.saveCover();
                ThreadUtil.postToMain(new ToonPhotoTask2(this.activity, 4));
                break;
            case 2:
                this.activity.getSaveDialog().dismiss();
                String msg = this.activity.getString(R.string.save_failed);
                ToastHelper.instance.showText(msg);
                break;
            default:
                this.activity.handleTaskDone(this.activity.enhanceHolder.task);
                break;
        }
    }
}
