/*
 * Carries out one step of the enhance flow on EnhanceEditActivity's UI, chosen by kind. Kind 3
 * does the main work: it finishes a completed enhancement. In server mode (currentMode 2) it sets
 * the server parameters, marks the task state, posts an event and shows the server bitmap. In
 * local modes 0 and 1 it marks the matching project flags, syncs the denoise panel and shows the
 * local bitmap. Kinds 0, 1 and 8 start or poll work, and 2 shows loading. Kinds 4 to 7 close the
 * cancel-confirm dialog, some with a retry toast, and the default resets the progress view for a
 * server run.
 */
package app.listeners;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.click.EnhanceFilterPanel;
import app.editor.StatusBase;
import app.event.model.TimedItem;
import app.util3.ImageFilters;
import app.util3.MmkvPrefs;
import app.util3.ToastUtil;
import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.EnhanceParam;
import com.velnoza.enhancefox.model.Project;
import enhance.EnhanceController;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import events.EventDispatcher;

import java.util.Objects;

public final class EnhanceEditRunnable2 implements Runnable {
    public final EnhanceEditActivity activity;
    public final int kind;

    public EnhanceEditRunnable2(EnhanceEditActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // The first argument reduces to isModel || isOneTimePlan() || isFree. For example,
                // a free project passes true even without a one-time plan.
                activity.checkAndEnhance(!(!activity.project.isModel && !PurchaseManager.isOneTimePlan() && !activity.project.isFree), activity.isDeNoiseOn());
                break;
            case 1:
                activity.startServerWithAd(true);
                break;
            case 2:
                activity.getLoadingDialog().show();
                break;
            case 3:
                Log.e("EnhanceEditActivity", "onEnhanceSuccessed: " + activity.enhanceFinished);
                // Only runs once enhanceFinished is set and the activity is still alive.
                if (activity.enhanceFinished && !activity.isFinishing() && !activity.isDestroyed()) {
                    if (activity.currentMode == 2) {
                        Project project = activity.project;
                        StatusBase serverTask2 = project.enhanceServerTask;
                        // A server task at level 1 gets a default EnhanceParam; any other task
                        // gets the preset built from portraitFilterParameter.
                        if ((serverTask2 != null) && (serverTask2.level == 1)) {
                            project.serverParam = new EnhanceParam();
                        } else {
                            project.serverParam = ImageFilters.getPresetEnhanceParam(project.portraitFilterParameter);
                        }
                        long id = project.id;
                        StatusBase task = activity.project.enhanceServerTask;
                        // Sets the task's state to 11, clears the stored finish flag and posts a
                        // TimedItem with the project id, before the project is saved.
                        task.state = 11;
                        MmkvPrefs.putBoolean2("SP_SERVER_TASK_PROCESS_FINISH", false);
                        EventDispatcher.getInstance().post(new TimedItem(activity.project.id, task, false));
                        Project project2 = activity.project;
                        project2.curShow = activity.currentMode;
                        // Throws NullPointerException if the shared logger is null, which stops
                        // the rest of this branch.
                        Objects.requireNonNull(com.android.billingclient.api.TaggedLogger.shared());
                        project2.neeShowServerWm = false;
                        activity.saveProject();
                        activity.processTipView.setVisibility(View.INVISIBLE);
                        activity.hideServerProcess();
                        activity.setProcessing(false);
                        // Shows the server bitmap as mode 2, then closes both the cancel-confirm
                        // and ad dialogs and refreshes the buttons, top bar and watermark.
                        activity.onEnhanceFinished(EnhanceController.getInstance().getModelBitmapM(), 2);
                        activity.getCancelConfirmDialog(null, null).dismiss();
                        Dialog dialogLessRecommend = activity.getAdDialog();
                        dialogLessRecommend.dismiss();
                        activity.updateStartButtons(true);
                        activity.updateTopBar(true);
                        activity.showCompletedToast();
                        activity.updateWatermarkButton();
                        AnalyticsHelper.logEventWithValue("图片增强_超分_处理成功弹窗","2.1");
                    } else {
                        AnalyticsHelper.logEventWithValue("图片增强_完成处理", "2.4");
                        // Stays -1 unless the mode is 0 or 1, and is then passed as-is to
                        // selectDenoise.
                        int localDenoiseDegree2 = -1;
                        int t_1 = activity.currentMode;
                        if (t_1 == 0) {
                            Project project3 = activity.project;
                            // In mode 0, basicMode 2 updates the Normal flags and any other
                            // basicMode updates the Comic flags. Each records the current
                            // deNoiseEnabled value.
                            if (project3.basicMode == 2) {
                                project3.isNormalOver = true;
                                project3.isNormalVisible = true;
                                project3.isBasicDeNoise = activity.deNoiseEnabled;
                            } else {
                                project3.isComicOver = true;
                                project3.isComicVisible = true;
                                project3.isComicDeNoise = activity.deNoiseEnabled;
                            }
                            localDenoiseDegree2 = project3.basicDeNoiseMode;
                        } else if (t_1 == 1) {
                            Project project3 = activity.project;
                            project3.isFaceOver = true;
                            project3.isFaceVisible = true;
                            project3.isPortraitDeNoise = activity.deNoiseEnabled;
                            localDenoiseDegree2 = project3.portraitDeNoiseMode;
                        }
                        activity.project.curShow = activity.currentMode;
                        activity.saveProject();
                        // sync the denoise selection if the filter panel exists
                        EnhanceFilterPanel enhanceFilterPanelHasHide = activity.adjustPanel;
                        if (enhanceFilterPanelHasHide != null) {
                            enhanceFilterPanelHasHide.selectDenoise(localDenoiseDegree2);
                        }
                        int t_2 = activity.currentMode;
                        if (t_2 == 0) {
                            // The bitmap shown depends on the mode: the basic model output for 0,
                            // and the final portrait output for 1. A mode other than 0 or 1 shows
                            // nothing here.
                            activity.onEnhanceFinished(EnhanceController.getInstance().getModelBitmap(activity.isBasicDeNoise()), 0);
                        } else if (t_2 == 1) {
                           activity.onEnhanceFinished(EnhanceController.getInstance().getModelFinalBitmap(activity.project.isPortraitDeNoise), 1);
                        }
                        // Calls getAdjustPanel twice, so the panel for the current mode has its
                        // flag cleared before its pro status is refreshed.
                        activity.getAdjustPanel(activity.currentMode).enabledFlag = false;
                        activity.getAdjustPanel(activity.currentMode).refreshProStatus();
                        // b1 and b2 are computed the same way: the visibility flag of the current
                        // mode's result. They feed the start buttons and the top bar.
                        boolean b1;
                        if (activity.currentMode == 0) {
                            Project project2 = activity.project;
                            if (project2.basicMode == 2) {
                                b1 = project2.isNormalVisible;
                            } else {
                                b1 = project2.isComicVisible;
                            }
                        } else {
                            b1 = activity.project.isFaceVisible;
                        }
                        activity.updateStartButtons(b1);
                        boolean b2;
                        if (activity.currentMode == 0) {
                            Project project2 = activity.project;
                            if (project2.basicMode == 2) {
                                b2 = project2.isNormalVisible;
                            } else {
                                b2 = project2.isComicVisible;
                            }
                        } else {
                            b2 = activity.project.isFaceVisible;
                        }
                        activity.updateTopBar(b2);
                        activity.updateWatermarkButton();
                    }
                }
                break;
            case 4:
                if (!(activity.isFinishing() || activity.isDestroyed())) {
                    Dialog dialogEnhanceCancelConfirm = activity.getEnhanceCancelConfirmDialog();
                    dialogEnhanceCancelConfirm.dismiss();
                }
                break;
            case 5:
                if (!(activity.isFinishing() || activity.isDestroyed())) {
                    activity.setProcessing(false);
                    Dialog dialogEnhanceCancelConfirm = activity.getEnhanceCancelConfirmDialog();
                    dialogEnhanceCancelConfirm.dismiss();
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", Toast.LENGTH_SHORT);
                }
                break;
            // Does the same as kind 5: it stops processing, closes the dialog and shows a toast.
            case 6:
                if (!(activity.isFinishing() || activity.isDestroyed())) {
                    activity.setProcessing(false);
                    Dialog dialogEnhanceCancelConfirm = activity.getEnhanceCancelConfirmDialog();
                    dialogEnhanceCancelConfirm.dismiss();
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", Toast.LENGTH_SHORT);
                }
                break;
            case 7:
                if (!(activity.isFinishing() || activity.isDestroyed())) {
                    Dialog dialogEnhanceCancelConfirm = activity.getEnhanceCancelConfirmDialog();
                    dialogEnhanceCancelConfirm.dismiss();
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", Toast.LENGTH_SHORT);
                }
                break;
            case 8:
                // Polls the project's status through the holder's single manager.
                ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(activity.project);
                break;
            default:
                // Prepares the screen for a server run: it closes the cancel dialog, resets the
                // progress, hides the tip and shows the server progress view.
                activity.getCancelConfirmDialog(null, null).dismiss();
                activity.getProgressDialog().resetProgress();
                // 超分提示内容隐藏
                activity.processTipView.setVisibility(View.INVISIBLE);
                activity.showServerProcess();
                break;

        }
    }
}
