/*
 * Bundles several ColorizeEditActivity actions into one Runnable, and the kind given at
 * construction picks the action when run is called. Kinds 0 to 3 have their own branches, and
 * every other value, 4 included, falls into the default branch, which dismisses the loading and
 * server dialogs. Case 3 chains work by passing processImage a new instance of this class with
 * kind 4, so that path ends in the default branch. Every branch reads the activity through the
 * field, so one activity can have several instances with different kinds.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import app.util3.BitmapUtil;
import enhance.EnhanceController;
import app.editor.StatusBase;

/**
 * Runs one of several ColorizeEditActivity tasks, selected by an integer kind.
 */
public final class ColorizeEditRunnable3 implements Runnable {

    public final int kind;
    public final ColorizeEditActivity activity;

    public ColorizeEditRunnable3(ColorizeEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                ColorizeEditActivity activity = this.activity;
                // If the file at imagePath cannot be decoded, bitmap is null and this kind does
                // nothing: the temp bitmap, the project and the server task are left as they were.
                Bitmap bitmap = BitmapUtil.decodeFileUpright(activity.imagePath);
                if (bitmap != null) {
                    EnhanceController.getInstance().setTempBitmap(bitmap);
                    // The old server task is cleared before startServerTask, so the project no
                    // longer holds the task from an earlier run.
                    activity.project.enhanceServerTask = null;
                    activity.startServerTask();
                }
                break;
            }

            case 1: {
                ColorizeEditActivity activity = this.activity;
                // Only mode 2 goes to the server; other modes just show the edit tip. If there is
                // no task yet or it is not done, a trial enhance starts; a finished task is passed
                // to the shared ProjectTaskManager instead.
                if (activity.currentMode == 2) {
                    StatusBase task = activity.project.enhanceServerTask;
                    if (task == null || !task.isDone()) {
                        activity.project.useServerTrial = true;
                        activity.startServerEnhance();
                    } else {
                        ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(activity.project);
                    }
                } else {
                    activity.showEditTip();
                }
                break;
            }

            case 2: {
                ColorizeEditActivity activity = this.activity;
                // A finishing or destroyed activity makes this kind return early, so its views are
                // not touched after teardown.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.editView.ivFlash.setVisibility(View.GONE);
                break;
            }

            case 3: {
                ColorizeEditActivity activity = this.activity;
                activity.processImage("黑白上色",
                        EnhanceController.getInstance().getOrBlankBitmap(),
                        new ColorizeTask(activity, 4), new ColorizeEditRunnable3(activity, 4), new ColorizeEditTask(activity, 4));
                break;
            }
            default: {
                ColorizeEditActivity activity = this.activity;
                activity.getLoadingDialog(null, null).dismiss();
                activity.getServerProgressDialog().dismiss();
                activity.setServerStartState(false);
                // The enhance count is increased only here, after the dialogs are dismissed and
                // the server start state is reset to false.
                UserManager.getInstance().addEhTimes();
                break;
            }
        }
    }
}
