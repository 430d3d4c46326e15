/*
 * Carries out the colorize screen's steps against one ColorizeEditActivity, with the step chosen
 * by a mode fixed at construction. The steps share state through the activity's flags:
 * serverTaskSucceeded, serverRequested and serverCancelled. Some modes chain into others: mode 1
 * posts ColorizeEditRunnable2 in mode 3 to the UI thread, and mode 3 starts ColorizeEditRunnable3
 * in mode 3 in the background. Every mode above 3 takes the default branch, which hands the
 * project to ProjectTaskManager.
 */
package app.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.dialog2.NoCreditDialog;
import app.util3.MmkvPrefs;
import app.util3.ModelPackManager;
import app.util3.NetworkUtil;
import app.util3.ThreadUtil;
import app.util3.ToastHelper;
import app.util3.ToastUtil;

import com.velnoza.enhancefox.BaseApplication;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import analytics.AnalyticsHelper;
import enhance.EnhanceController;

    /**
     * Runnable tasks used inside ColorizeEditActivity, dispatched via `mode`:
     *
     *  - mode 0: colorize preconditions (model pack download, rating prompt, credits)
     *
     *  - mode 1: save the project, then continue on the UI thread
     *
     *  - mode 2: cancel the running task
     *
     *  - mode 3: dismiss the loading/preprocess dialogs and show the server progress dialog
     *
     *  - mode 4: save project data and hand the project to the task manager
     */
    public final class ColorizeTask implements Runnable {

        public final int mode;

        public final ColorizeEditActivity activity;

        public ColorizeTask(final ColorizeEditActivity activity, final int mode) {
            this.mode = mode;
            this.activity = activity;
        }

        @Override
        public final void run() {
            switch (this.mode) {
                case 0:
                    // Pre-check before colorize: model pack availability, rating prompt and credits
                    if (activity.project.isModel) {
                        // Model projects skip the download, rating and credit checks entirely.
                        activity.serverTaskSucceeded = true;
                        activity.showEditTip();
                        return;
                    }
                    boolean needsDownload = false;
                    // The pack check is bypassed in debug mode. When offline, only the toast is
                    // shown and needsDownload stays false, so the checks below still run.
                    if (!BaseApplication.debugMode && !ModelPackManager.isPackReady("asset_pack_colorize_model_param")) {
                        if (NetworkUtil.isNetworkConnected()) {
                            needsDownload = true;
                        } else {
                            ToastHelper.instance.showText(activity.getString(R.string.download_failed));
                        }
                    }
                    if (needsDownload) {
                        // Fetches are requested for all four model packs, not only the colorize
                        // one. The return leaves the flow waiting on the download dialog.
                        ModelPackManager.requestPackFetch("asset_pack_faceanim_model_param");
                        ModelPackManager.requestPackFetch("asset_pack_enhance_model_param");
                        ModelPackManager.requestPackFetch("asset_pack_nsfw_model_param");
                        ModelPackManager.requestPackFetch("asset_pack_colorize_model_param");
                        Log.e("assetDownload", "colorEditactivityasset_pack_colorize_model_param");
                        activity.getDownloadDialog().show();
                        return;
                    }
                    // The rating prompt takes priority: when it is due, the credit logic is
                    // skipped and only the weekly rating dialog is shown.
                    if (!RatingPrompter.Holder.instance.shouldPromptAfterEnhance()) {
                        // A one-time plan or a free project counts as an immediate success and
                        // does not touch the no-subscribe counter.
                        if (PurchaseManager.isOneTimePlan() || activity.project.isFree) {
                            activity.serverTaskSucceeded = true;
                            activity.showEditTip();
                            return;
                        }
                        activity.serverTaskSucceeded = false;
                        final int timesWithoutSubscribe = MmkvPrefs.getInt2("enhance_times_without_subscribe", 0);
                        final String key = "enhance_times_without_subscribe";
                        // The counter goes up on every attempt that reaches this point, before
                        // credits are checked. For example, a stored 2 becomes 3 even if the
                        // no-credit dialog follows.
                        MmkvPrefs.putInt2(key, timesWithoutSubscribe + 1);
                        // With credits, being offline shows a toast and stops. A lifetime plan
                        // proceeds straight to the edit tip, and everyone else gets the countdown
                        // dialog.
                        if (activity.hasCredits()) {
                            if (!NetworkUtil.isNetworkConnected()) {
                                ToastUtil.showToastWithDuration(activity.getString(R.string.load_ad_fail), Toast.LENGTH_SHORT);
                            } else if (PurchaseManager.isLifetimePlan()) {
                                activity.serverTaskSucceeded = true;
                                activity.showEditTip();
                            } else {
                                activity.showCountDownDialog();
                            }
                        } else {
                            AnalyticsHelper.logEventWithValue("黑白上色_增加次数弹窗", "1.7");
                            // Without credits, the NoCreditDialog opens in paragraph mode 1, and
                            // ColorizeCreditCallback handles its result.
                            final NoCreditDialog dialog = new NoCreditDialog(activity, new ColorizeCreditCallback(activity));
                            dialog.paragraphMode = 1;
                            dialog.show();
                        }
                        return;
                    }
                    AnalyticsHelper.logEventWithValue("激励性评星_弹出", "1.4");
                    activity.getWeeklyRatingDialog().show();
                    return;
                case 1: {
                    // Save the project, then continue on the UI thread
                    int eventCounter = ColorizeEditActivity.sEventCounter;
                    this.activity.saveProject();
                    // The follow-up goes through runOnUiThread so its UI work runs on the main
                    // thread, after saveProject returns.
                    this.activity.runOnUiThread(new ColorizeEditRunnable2(this.activity, 3));
                    return;
                }
                case 2: {
                    // Cancel workflow: determine appropriate action based on current state
                    int eventCounter = ColorizeEditActivity.sEventCounter;
                    this.activity.getEditTipDialog().dismiss();
                    // Both server flags are cleared before branching, so every cancel path leaves
                    // them false.
                    this.activity.serverTaskSucceeded = false;
                    this.activity.serverRequested = false;
                    // If the current mode already has its basic result (the original for mode 0,
                    // the preview for mode 1), nothing is cancelled; the user gets the tip toast
                    // and the exit dialog.
                    if ((this.activity.currentMode == 0 && EnhanceController.getInstance().getBasicOriginal() != null)
                            || (this.activity.currentMode == 1 && EnhanceController.getInstance().getBasicPreview() != null)) {
                        // Local processing in progress: prompt exit dialog
                        ToastUtil.showToastWithDuration(this.activity.getString(R.string.task_cancel_tip), Toast.LENGTH_SHORT);
                        this.activity.getExitDialog().show();
                        return;
                    }
                    // Any mode other than 2 cancels through EnhanceController. Mode 2 only acts
                    // when a server task exists, and does nothing otherwise.
                    if (this.activity.currentMode != 2) {
                        // Local mode: signal interrupt and cancel the local task
                        this.activity.serverCancelled = true;
                        this.activity.topLoading.setVisibility(View.VISIBLE);
                        EnhanceController.getInstance().cancel();
                    } else if (this.activity.project.enhanceServerTask != null) {
                        // Server mode: cancel server task
                        ToastUtil.showToastWithDuration(this.activity.getString(R.string.cancelled), Toast.LENGTH_SHORT);
                        this.activity.getServerProgressDialog().dismiss();
                        this.activity.updateModeSelection();
                        this.activity.setServerStartState(false);
                        this.activity.updateToolbar(false);
                        this.activity.getExitDialog().show();
                        // A server task that has not finished gets state 10 and is passed to
                        // pollEnhanceStatus; a finished task is left as it is.
                        if (!this.activity.project.enhanceServerTask.isDone()) {
                            final Project project = this.activity.project;
                            project.enhanceServerTask.state = 10;
                            ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(project);
                        }
                    }
                    return;
                }
                case 3: {
                    // Transition from loading to server progress dialog
                    int eventCounter = ColorizeEditActivity.sEventCounter;
                    // Dialogs are touched only while the activity is alive, which also keeps the
                    // background runnable from starting for a dead screen.
                    if (!this.activity.isFinishing() && !this.activity.isDestroyed()) {
                        this.activity.getLoadingDialog(null, null).dismiss();
                        this.activity.getPreprocessDialog().dismiss();
                        this.activity.getServerProgressDialog().show();
                        AnalyticsHelper.logEventWithValue("黑白上色_超分_loading弹窗", "2.6");
                        ThreadUtil.runInBackground(new ColorizeEditRunnable3(this.activity, 3));
                        return;
                    }
                    return;
                }
                default: {
                    // Save project data, then hand the project to the task manager
                    int eventCounter = ColorizeEditActivity.sEventCounter;
                    // Project data is saved before handleEnhance receives the project.
                    this.activity.saveProjectData();
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(this.activity.project);
                }
            }
        }
    }
