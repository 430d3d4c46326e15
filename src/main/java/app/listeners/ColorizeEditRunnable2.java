/*
 * Runs one step of the colorize edit screen, picked by the action code, by reading and writing the
 * activity's fields and the shared EnhanceController task. Action 0 walks a chain of checks before
 * a server enhance in mode 2 may start, and ends in a tip, a dialog, a toast, a trial or a
 * countdown. Action 1 marks the countdown pending in mode 2, or else restarts the basic task at
 * the stage for the current mode, while action 2 starts that stage outright. Action 3 opens the
 * gallery when the chosen mode has a result, action 4 resets after a failure and any other code
 * shows the preprocess dialog.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Toast;

import analytics.AnalyticsHelper;
import app.beauty.EventRelay;
import app.enhance.dialog.PreProcessTipsDialog;
import app.enhance.dialog.ProcessBusyDialog;
import app.util3.CountryUtil;
import app.util3.MmkvPrefs;
import app.util3.NetworkUtil;
import app.util3.ToastUtil;
import common.ScreenUtils;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.GalleryActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.manager.UserManager;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import enhance.BasicEnhanceTask;
import enhance.EnhanceController;
import enhance.EnhanceTask;

public final class ColorizeEditRunnable2 implements Runnable {

    /**
     * Codes 0 to 4 each have a branch in run; any other value falls to the branch that shows the
     * preprocess dialog.
     */
    public final int action;
    public final ColorizeEditActivity activity;

    public ColorizeEditRunnable2(ColorizeEditActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ColorizeEditActivity activity = this.activity;
                // Cleared first so that only the quota branch below leaves it true when this step
                // ends.
                activity.needRefreshOnResume = false;
                // The whole flow applies only in mode 2 while the screen isn't locked; otherwise
                // the step does nothing.
                if (activity.currentMode == 2 && !ScreenUtils.isLocked()) {
                    // Parsed as (not one-time plan and quota available) or server trial; the start
                    // events are logged before any of the branches below decide what actually
                    // happens.
                    if (!PurchaseManager.isOneTimePlan() && UserManager.getInstance().checkEnhanceAvailable() || activity.project.useServerTrial) {
                        AnalyticsHelper.logEventWithValue("增强超分试用_开始", "3.8");
                        AnalyticsHelper.logEventWithValue("增强超分试用_开始_" + CountryUtil.getRegionName(), "3.8");
                    }
                    // The branches form a strict priority order and only the first matching one
                    // acts, so a model project never reaches the network, rating or quota checks.
                    if (activity.project.isModel) {
                        activity.serverTaskSucceeded = true;
                        activity.showEditTip();
                    } else if (!NetworkUtil.isNetworkConnected()) {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_压缩弹窗_OK", "2.6");
                        ToastUtil.showToastWithDuration(activity.getString(R.string.server_start_net_error), Toast.LENGTH_SHORT);
                    } else if (RatingPrompter.Holder.instance.shouldPromptAfterEnhance()) {
                        AnalyticsHelper.logEventWithValue("激励性评星_弹出", "1.4");
                        activity.getWeeklyRatingDialog().show();
                    } else if (!PurchaseManager.isOneTimePlan() && !UserManager.getInstance().checkEnhanceAvailable() && !activity.project.useServerTrial) {
                        activity.needRefreshOnResume = true;
                        activity.showQueryModelDialog(activity.currentMode);
                        AnalyticsHelper.logEventWithValue("新引导方式_黑白上色_点击超分Start进入", "2.6");
                    } else if (ProjectTaskManager.ProjectTaskManagerHolder.instance.isBusy()) {
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_忙碌提示", "2.6");
                        new ProcessBusyDialog(activity).show();
                    } else if (activity.project.isNonCompliance()) {
                        activity.getDialog().show();
                        activity.setServerStartState(false);
                    } else {
                        Bitmap bitmap = EnhanceController.getInstance().getOrBlankBitmap();
                        // A null bitmap ends the flow with nothing shown.
                        if (bitmap != null) {
                            // The counter rises before the size check, so a start that stops at
                            // the preprocess tip still counts.
                            MmkvPrefs.putInt2("enhance_times_without_subscribe",
                                    MmkvPrefs.getInt2("enhance_times_without_subscribe", 0) + 1);
                            // The longer side decides: 5000 by 3000 gives 5000, above 4096, so the
                            // tip shows; 4096 by 4096 is not above the limit and goes on to the
                            // trial or countdown.
                            if (Math.max(bitmap.getWidth(), bitmap.getHeight()) > 4096) {
                                AnalyticsHelper.logEventWithValue("黑白上色_超分_压缩弹窗", "2.6");
                                new PreProcessTipsDialog(activity, new EventRelay(activity, 2)).show();
                            } else if (activity.canUseServerTrial()) {
                                activity.startServerTrial();
                            } else {
                                // countDownPending is cleared before the countdown dialog opens;
                                // action 1 sets it back to true in mode 2.
                                activity.countDownPending = false;
                                activity.showCountDownDialog();
                            }
                        }
                    }
                }
                return;
            case 1:
                activity = this.activity;
                // In mode 2 the step marks the countdown pending and refreshes the mode UI; the
                // basic task is paused, not restarted, and only when an ad is pending and the task
                // still holds its original and callback.
                if (activity.currentMode == 2) {
                    activity.countDownPending = true;
                    activity.updateModeSelection();
                    activity.setServerStartState(false);
                    if (activity.adPending) {
                        EnhanceTask enhanceTask = EnhanceController.getInstance().task;
                        if (enhanceTask instanceof BasicEnhanceTask) {
                            BasicEnhanceTask task = (BasicEnhanceTask) enhanceTask;
                            if (task.original != null && task.callback != null) {
                                EnhanceController.getInstance().pauseBasic();
                            }
                        }
                    }
                } else {
                    activity.serverTaskSucceeded = true;
                    if (activity.adPending) {
                        // Mode 1 gives stage 4 and any other mode gives 3, so mode 0 restarts at
                        // stage 3.
                        int pendingStage = activity.currentMode == 1 ? 4 : 3;
                        EnhanceTask enhanceTask = EnhanceController.getInstance().task;
                        if (enhanceTask instanceof BasicEnhanceTask) {
                            BasicEnhanceTask task = (BasicEnhanceTask) enhanceTask;
                            // The stage is written into the task even when the checks below keep
                            // it from restarting.
                            task.mode = pendingStage;
                            // Each stage needs its own input: stage 3 the basic original, stage 4
                            // the preview, both with a callback and a task not cancelled.
                            if (pendingStage == 3) {
                                if (task.basicOriginal != null && task.callback != null && !task.cancelled) {
                                    EnhanceController.getInstance().startBasic(pendingStage);
                                }
                            } else if (pendingStage == 4
                                    && task.preview != null && task.callback != null && !task.cancelled) {
                                EnhanceController.getInstance().startBasic(pendingStage);
                            }
                        }
                    }
                }
                return;
            case 2:
                activity = this.activity;
                int eventSerial = ColorizeEditActivity.sEventCounter;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // Mode 0 runs stage 3 with task type 0 and mode 1 runs stage 4 with task type
                    // 1; in mode 2 nothing starts but the start is still logged.
                    if (activity.currentMode == 0) {
                        activity.strengthenTaskType = 0;
                        EnhanceController.getInstance().startBasic(3);
                    } else if (activity.currentMode == 1) {
                        activity.strengthenTaskType = 1;
                        EnhanceController.getInstance().startBasic(4);
                    }
                    activity.logEnhanceStart();
                }
                return;
            case 3:
                activity = this.activity;
                eventSerial = ColorizeEditActivity.sEventCounter;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.topLoading.setVisibility(View.INVISIBLE);
                    // && binds tighter than ||, so each mode test is its own group: the gallery
                    // opens only when the selected mode's result is flagged, e.g. mode 1 needs
                    // isStrengthenColorizeVisible whatever the other flags say.
                    if (activity.currentMode == 0 && activity.projectColorization.isColorizeVisible
                            || activity.currentMode == 1 && activity.projectColorization.isStrengthenColorizeVisible
                            || activity.currentMode == 2 && activity.project.enhanceServerTask != null
                            && activity.project.enhanceServerTask.isCancelled()) {
                        // All three visibility flags and the selected mode are passed, so the
                        // gallery receives the same state this check used.
                        Intent intent = new Intent(activity, GalleryActivity.class);
                        intent.putExtra("isFromHistory", activity.fromHistory);
                        intent.putExtra("saveMimeType", activity.project.saveMimeType);
                        intent.putExtra("isNormalVisible", activity.projectColorization.isColorizeVisible);
                        intent.putExtra("isFaceVisible", activity.projectColorization.isStrengthenColorizeVisible);
                        intent.putExtra("isServerVisible", activity.project.enhanceServerTask != null
                                && activity.project.enhanceServerTask.isCancelled());
                        intent.putExtra("projectType", activity.project.type);
                        intent.putExtra("userSelectMode", activity.currentMode);
                        activity.startActivity(intent);
                    }
                }
                return;
            case 4:
                activity = this.activity;
                eventSerial = ColorizeEditActivity.sEventCounter;
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    // After a failure the start state is reset and the preprocess dialog closed
                    // before the toast appears.
                    activity.setServerStartState(false);
                    activity.getPreprocessDialog().dismiss();
                    ToastUtil.showToastWithDuration("Sorry, Please Try Again", Toast.LENGTH_SHORT);
                    return;
                }
                return;
            default:
                activity = this.activity;
                eventSerial = ColorizeEditActivity.sEventCounter;
                // Unlike the other steps, this one shows the dialog without checking whether the
                // activity is finishing or destroyed.
                activity.getPreprocessDialog().show();
                return;
        }
    }
}
