/*
 * Runs one of eleven tasks on the enhance-edit screen, chosen by the type code. The tasks are:
 * showing a cropped result; running a pending action unless the screen is paused; restoring the UI
 * after server or local enhancement; hiding the flash view; showing error and cancel toasts;
 * cancelling a server crop; and handing the project to the toon task manager. Most branches first
 * check that the activity is neither finishing nor destroyed, so they leave a screen that is going
 * away untouched.
 */
package app.listeners;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import app.editor.StatusBase;
import app.util3.BitmapUtil;
import app.util3.ToastUtil;
import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import com.prilaren.utils.ReminiJniUtil;
import enhance.EnhanceController;

import java.util.Objects;

public final class EnhanceEditTask implements Runnable {
    /**
     * 0 through 9 each select their own case; any other value hands the project to the toon
     * manager.
     */
    public final int type;

    public final EnhanceEditActivity activity;

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                EnhanceEditActivity enhanceEditActivity = this.activity;
                // Decoding runs on whatever thread runs this task. The image size is logged, the
                // bitmap is stored as the enhance controller's result and the server task is
                // cleared, all before the UI update is posted.
                Bitmap decodeFileUpright = BitmapUtil.decodeFileUpright(enhanceEditActivity.cropImagePath);
                StringBuilder h = android.support.v4.media.TextHelpers.startBuilder("onActivityResult: ");
                h.append(decodeFileUpright.getWidth());
                h.append("  ");
                h.append(decodeFileUpright.getHeight());
                Log.e("EnhanceEditActivity", h.toString());
                EnhanceController.getInstance().setResultBitmap(decodeFileUpright);
                enhanceEditActivity.project.enhanceServerTask = null;
                // The cropped photo is shown on the UI thread, where the loading cover goes away.
                enhanceEditActivity.runOnUiThread(() -> {
                    enhanceEditActivity.topLoading.setVisibility(View.INVISIBLE);
                    EnhanceEditActivity.showResult(enhanceEditActivity, decodeFileUpright);
                });
                return;
            case 1:
                EnhanceEditActivity enhanceEditActivity2 = this.activity;
                // A pending action runs only when it is marked ready and is set. While the screen
                // is paused, it is left in place and resumeRunPending is set instead; otherwise it
                // runs now and is cleared so it cannot run a second time.
                if (enhanceEditActivity2.pendingRunnableReady) {
                    Runnable runnable = enhanceEditActivity2.pendingRunnable;
                    if (runnable != null) {
                        if (enhanceEditActivity2.paused) {
                            enhanceEditActivity2.resumeRunPending = true;
                            return;
                        }
                        runnable.run();
                        enhanceEditActivity2.pendingRunnable = null;
                        return;
                    }
                    return;
                }
                return;
            case 2:
                EnhanceEditActivity enhanceEditActivity3 = this.activity;
                // Called once processing has finished. The touch block and processing state are
                // lifted and both dialogs dismissed, and the current bitmap goes to
                // onEnhanceFinished with code 2. Only after that are the top bar and start buttons
                // re-enabled and the server progress hidden.
                if (!enhanceEditActivity3.isFinishing() && !enhanceEditActivity3.isDestroyed()) {
                    enhanceEditActivity3.touchBlocked = false;
                    enhanceEditActivity3.editView.setShowText(false);
                    enhanceEditActivity3.getCustomServerPanel().setProject(enhanceEditActivity3.project);
                    enhanceEditActivity3.editView.resetContrast();
                    enhanceEditActivity3.setProcessing(false);
                    enhanceEditActivity3.getCancelConfirmDialog(null, null).dismiss();
                    enhanceEditActivity3.getProgressDialog().dismiss();
                    enhanceEditActivity3.onEnhanceFinished(enhanceEditActivity3.curBitmap, 2);
                    enhanceEditActivity3.updateTopBar(true);
                    enhanceEditActivity3.updateStartButtons(true);
                    enhanceEditActivity3.hideServerProcess();
                    return;
                }
                return;
            case 3:
                EnhanceEditActivity enhanceEditActivity4 = this.activity;
                if (!enhanceEditActivity4.isFinishing() && !enhanceEditActivity4.isDestroyed()) {
                    // Shows the current bitmap again with labels, resets the edit view and the
                    // contrast button, refreshes the watermark button and then shows the completed
                    // toast.
                    enhanceEditActivity4.getCustomServerPanel().setProject(enhanceEditActivity4.project);
                    enhanceEditActivity4.editView.setShowText(false);
                    enhanceEditActivity4.editView.setImageWithLabels(enhanceEditActivity4.curBitmap, true, true, false);
                    enhanceEditActivity4.editView.reset();
                    enhanceEditActivity4.btnChangeContrast.setSelected(false);
                    enhanceEditActivity4.updateWatermarkButton();
                    enhanceEditActivity4.showCompletedToast();
                    return;
                }
                return;
            case 4:
                EnhanceEditActivity enhanceEditActivity5 = this.activity;
                if (!enhanceEditActivity5.isFinishing() && !enhanceEditActivity5.isDestroyed()) {
                    enhanceEditActivity5.editView.ivFlash.setVisibility(View.GONE);
                    return;
                }
                return;
            case 5:
                Activity activity = this.activity;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
                    return;
                }
                return;
            case 6:
                EnhanceEditActivity enhanceEditActivity6 = this.activity;
                // Runs without the finishing/destroyed guard that the nearby branches use. It
                // dismisses the cancel dialog, resets the progress dialog, hides the tip view and
                // ends processing before showing the toast.
                enhanceEditActivity6.getCancelConfirmDialog(null, null).dismiss();
                enhanceEditActivity6.getProgressDialog().resetProgress();
                enhanceEditActivity6.processTipView.setVisibility(View.INVISIBLE);
                enhanceEditActivity6.setProcessing(false);
                ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
                return;
            case 7:
                EnhanceEditActivity enhanceEditActivity7 = this.activity;
                if (!enhanceEditActivity7.isFinishing() && !enhanceEditActivity7.isDestroyed()) {
                    // Removes the loading cover and the touch block that the crop-cancel branch
                    // (type 9) sets, then shows the cancelled toast.
                    enhanceEditActivity7.topLoading.setVisibility(View.INVISIBLE);
                    enhanceEditActivity7.touchBlocked = false;
                    ToastUtil.showToastWithDuration(enhanceEditActivity7.getString(R.string.cancelled), 0);
                    return;
                }
                return;
            case 8:
                Activity activity2 = this.activity;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", 0);
                    return;
                }
                return;
            case 9:
                EnhanceEditActivity enhanceEditActivity8 = this.activity;
                Objects.requireNonNull(enhanceEditActivity8);
                AnalyticsHelper.logEventWithValue("图片增强_超分_预处理弹窗_成功取消", "2.1");
                // The loading cover and touch block stay in place until another branch, such as
                // type 7, lifts them.
                enhanceEditActivity8.topLoading.setVisibility(View.VISIBLE);
                enhanceEditActivity8.touchBlocked = true;
                // The native crop request is cancelled and cancelled is set before any task
                // state changes.
                ReminiJniUtil.nativeSendServerCropCancel();
                enhanceEditActivity8.cancelled = true;
                StatusBase statusBase = enhanceEditActivity8.project.enhanceServerTask;
                Project project = enhanceEditActivity8.curProject;
                // When a custom project is set, it decides which task is cancelled: the toon server
                // task for project type 11, otherwise its enhance task. The main project's task is
                // used only when there is no custom project.
                if (project != null) {
                    if (project.type == Project.TYPE_TOON) {
                        statusBase = project.projectToon.task;
                    } else {
                        statusBase = project.enhanceServerTask;
                    }
                }
                // If no task was found, the state write is skipped, but processing is still
                // switched off.
                if (statusBase != null) {
                    statusBase.state = 10;
                }
                enhanceEditActivity8.setProcessing(false);
                return;
            default:
                EnhanceEditActivity enhanceEditActivity9 = this.activity;
                Objects.requireNonNull(enhanceEditActivity9);
                // Passes the screen's main project, not curProject, to the shared task manager's
                // toon handling.
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleToon(enhanceEditActivity9.project);
                return;
        }
    }

    /**
     * Type comes last among the arguments; for example, new EnhanceEditTask(activity, 9) runs the
     * crop cancel.
     */
    public EnhanceEditTask(EnhanceEditActivity enhanceEditActivity, int i) {
        this.type = i;
        this.activity = enhanceEditActivity;
    }
}
