/*
 * Drives the de-scratch flow of DeScratchActivity through numbered actions. Case 0 makes sure the
 * project has a usable enhance server task, either by reusing a valid one or by saving the source
 * bitmap as a new enhance input, and then posts follow-up work to the main thread. Case 1 prepares
 * the task and posts the next step. Case 2 shows a retry toast. Other values hand the project to
 * ProjectTaskManager.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import app.editor.StatusBase;
import app.util3.BitmapUtil;
import app.util3.FileUtil;
import app.util3.MediaUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

import java.io.File;
import java.util.UUID;

public final class DeScratchTask implements Runnable {

    public final int action;
    public final DeScratchActivity activity;

    public DeScratchTask(DeScratchActivity activityArg, int actionArg) {
        action = actionArg;
        activity = activityArg;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                DeScratchActivity activity = this.activity;
                StatusBase task = activity.project.enhanceServerTask;
                // A stored task is reusable only when it exists, has a non-empty label and path,
                // is not failed, and the file named by its label is still on disk.
                boolean isValid = task != null && !TextUtils.isEmpty(task.label)
                                  && !TextUtils.isEmpty(task.path)
                                  && !task.isFailed() && new File(task.label)
                                  .exists();
                if (isValid) {
                    // When a valid result bitmap is already in memory, the task is marked state 8
                    // and shown at once, skipping the follow-up post.
                    if (BitmapUtil.isBitmapValid(activity.resultBitmap)) {
                        activity.project.enhanceServerTask.state = 8;

                        activity.showResult();
                        return;
                    } else {
                        // Without a usable bitmap, the existing task is reset to state 1 and
                        // pointed at server_result.jpg in the project folder, keeping its input
                        // file.
                        StatusBase task3 =
                                activity.project.enhanceServerTask;
                        task3.state = 1;
                        task3.remark = MediaUtil.projectsDir + File.separator +
                                       activity.project.id + File.separator +
                                       "server_result.jpg";
                    }
                } else {
                    // With no reusable task, the source bitmap is written to src.jpg under the
                    // project folder. A failed write posts action 2 (the retry toast) and stops
                    // here.
                    Bitmap src = activity.sourceBitmap;
                    String srcPath = MediaUtil.projectsDir + File.separator +
                                     activity.project.id + File.separator + "src" + ".jpg";
                    boolean isSaveSuccess = BitmapUtil.saveBitmap(
                            src, srcPath, activity.project.saveMimeType);
                    if (!isSaveSuccess) {
                        activity.runOnUiThread(
                                new DeScratchTask(activity, 2));
                        break;
                    }
                    // The saved file is copied to enhance.jpg, and src.jpg is deleted only after a
                    // successful copy, so the source survives a failed copy.
                    String enhancePath = MediaUtil.projectsDir + File.separator +
                                         activity.project.id + File.separator +
                                         "enhance" + ".jpg";

                    boolean isCopySuccess =
                            FileUtil.copyFile(srcPath, enhancePath);

                    if (isCopySuccess) {
                        FileUtil.deleteFile(srcPath);
                    }

                    if (isCopySuccess) {
                        // The new task takes enhance.jpg as its label, type 3, state 1,
                        // server_result.jpg as its remark, and a random UUID as its message.
                        StatusBase task2 =
                                activity.project.enhanceServerTask =
                                        new StatusBase();
                        task2.label = enhancePath;
                        task2.type = 3;
                        task2.state = 1;
                        task2.remark = MediaUtil.projectsDir + File.separator +
                                       activity.project.id + File.separator +
                                       "server_result.jpg";
                        task2.message = UUID.randomUUID().toString();
                        activity.project.enhanceServerTask =
                                task2;
                    } else {
                        activity.runOnUiThread(new DeScratchRunnable(activity, 3));
                        break;
                    }
                }
                // Both the reuse path and the new-task path reach this post; the failure paths
                // break out before it.
                ThreadUtil.postToMain(new DeScratchRunnable(activity, 2));
                break;
            }
            case 1: {
                DeScratchActivity activity = this.activity;
                activity.prepareTask();

                ThreadUtil.postToMain(new DeScratchTask2(activity, 3));
                break;
            }
            case 2: {
                DeScratchActivity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again",
                            Toast.LENGTH_SHORT);
                }
                break;
            }
            default: {
                DeScratchActivity activity = this.activity;
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(activity.project);
                break;
            }
        }
    }
}
