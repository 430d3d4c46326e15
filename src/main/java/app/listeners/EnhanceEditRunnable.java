/*
 * Runnable holding UI-side steps of the enhance editor; the type picks one of eleven actions.
 * These are finishing, granting an ad credit, saving, cancelling the current processing, opening
 * the pre-process dialog and starting a background task, and showing failure toasts. The rest
 * reset the server controls or hand the current project's enhance or toon task to
 * ProjectTaskManager. Cases 4 to 7 first check that the activity is neither finishing nor
 * destroyed, so a late post does nothing once the screen is closing.
 */
package app.listeners;

import android.view.View;

import analytics.AnalyticsHelper;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;
import enhance.EnhanceController;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ProjectTaskManager;

public final class EnhanceEditRunnable implements Runnable {

    private final EnhanceEditActivity activity;
    private final int type;

    public EnhanceEditRunnable(EnhanceEditActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (this.type) {
            case 0:
                this.activity.finish();
                break;
            case 1:
                EnhanceEditActivity activity1 = this.activity;
                // The credit is added before the toast, so the count is already updated when the
                // user sees the message.
                UserManager.getInstance().addAdTimes();
                ToastUtil.showToastWithDuration(activity1.getString(R.string.obtained_free_credit), 0);
                break;
            case 2:
                this.activity.saveResult();
                break;
            case 3:
                EnhanceEditActivity activity = this.activity;
                activity.hideLoading();
                // Mode 2 resets the server button, process view, processing flag and abort
                // control; any other mode only clears enabledFlag on that mode's adjust panel.
                int i = activity.currentMode;
                if (i == 2) {
                    activity.setServerButtonState(false);
                    activity.hideServerProcess();
                    activity.setProcessing(false);
                    activity.adProgressView.setShowAbortTask(false);
                } else {
                    activity.getAdjustPanel(i).enabledFlag = false;
                }
                // While scratch removal is running, cancel only shows the wait dialog; otherwise
                // it shows the cancellation toast and stops the work for the current mode.
                if (activity.deScratchRunning) {
                    activity.getWaitDialog().show();
                } else {
                    ToastUtil.showToastWithDuration(activity.getString(R.string.cancelled), 0);
                    if (activity.currentMode == 2) {
                        // For mode 2 a server task is stopped only if one exists and is not
                        // paused: its state is set to 10 and pollEnhanceStatus is called with the
                        // project.
                        if (activity.project.enhanceServerTask != null) {
                            activity.getWaitDialog().show();
                            if (!activity.project.enhanceServerTask.isPaused()) {
                                Project project = activity.project;
                                project.enhanceServerTask.state = 10;
                                ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(project);
                            }
                        }
                    } else {
                        // In the local modes, cancelled is set and the top loading view shown
                        // before EnhanceController.cancel is called.
                        activity.cancelled = true;
                        activity.topLoading.setVisibility(View.VISIBLE);
                        EnhanceController.getInstance().cancel();
                    }
                }
                // A second tip appears when a model result already exists for the current mode:
                // mode 0 checks getModelBitmap and mode 1 getModelFinalBitmap, both with the
                // current denoise setting.
                if (activity.currentMode == 0 && EnhanceController.getInstance().getModelBitmap(activity.isDeNoiseOn()) != null ||
                        activity.currentMode == 1 && EnhanceController.getInstance().getModelFinalBitmap(activity.isDeNoiseOn()) != null) {
                    ToastUtil.showToastWithDuration(activity.getString(R.string.task_cancel_tip), 0);
                }
                break;
            case 4:
                EnhanceEditActivity activity3 = this.activity;
                if (!activity3.isFinishing() && !activity3.isDestroyed()) {
                    activity3.getCancelConfirmDialog(null, null).dismiss();
                    activity3.getWaitDialog().dismiss();
                    activity3.getPreProcessDialog().show();
                    AnalyticsHelper.logEventWithValue("图片增强_超分_loading弹窗", "2.1");
                    // Dialogs are swapped on the UI thread before the background task with type 6
                    // is queued.
                    ThreadUtil.runInBackground(new EnhanceEditTask2(activity3, 6));
                }
                break;
            case 5:
                // Cases 5 and 6 do the same work: end processing, close the wait dialog and show a
                // fixed retry message; case 7 skips the processing reset.
                EnhanceEditActivity activity2 = this.activity;
                if (!activity2.isFinishing() && !activity2.isDestroyed()) {
                    activity2.setProcessing(false);
                    activity2.getWaitDialog().dismiss();
                    String msg = "Sorry, Please Try Again";
                    ToastUtil.showToastWithDuration(msg, 0);
                }
                break;
            case 6:
                EnhanceEditActivity activity4 = this.activity;
                if (!activity4.isFinishing() && !activity4.isDestroyed()) {
                    activity4.setProcessing(false);
                    activity4.getWaitDialog().dismiss();
                    String str = "Sorry, Please Try Again";
                    ToastUtil.showToastWithDuration(str, 0);
                }
                break;
            case 7:
                EnhanceEditActivity activity5 = this.activity;
                if (!activity5.isFinishing() && !activity5.isDestroyed()) {
                    activity5.getWaitDialog().dismiss();
                    String msg1 = "Sorry, Please Try Again";
                    ToastUtil.showToastWithDuration(msg1, 0);
                }
                break;
            case 8:
                EnhanceEditActivity activity6 = this.activity;
                activity6.getCancelConfirmDialog(null, null).dismiss();
                activity6.setServerButtonState(false);
                activity6.processTipView.setVisibility(View.INVISIBLE);
                activity6.setProcessing(false);
                break;
            case 9:
                // Case 9 and the default run the project's server work through the
                // ProjectTaskManager singleton using curProject, not project.
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(this.activity.curProject);
                break;
            default:
                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleToonTask(this.activity.curProject, this.activity.curProject.projectToon.task);
                break;
        }
    }
}
