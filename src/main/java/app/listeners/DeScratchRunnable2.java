/*
 * Carries out one `DeScratchActivity` step chosen by `action`, working mostly on the activity's
 * public fields. Action 0 decodes the source image upright and posts it to the main thread. Action
 * 1 shows the model query dialog, and action 2 ends a server trial by resetting flags and showing
 * the ad dialog. Action 3 decides what the enhance button does, action 4 opens the share screen,
 * and any other value passes the server task to `handleServerDone`.
 */
package app.listeners;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.applovin.exoplayer2.b.c0_2;
import com.velnoza.enhancefox.activity.DeScratchActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.manager.RatingPrompter;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import app.dialog2.AdDialog;
import app.editor.StatusBase;
import app.util3.BitmapUtil;
import app.util3.MmkvPrefs;
import app.util3.ThreadUtil;
import analytics.AnalyticsHelper;

public final class DeScratchRunnable2 implements Runnable {
    public final int action;
    public final DeScratchActivity activity;

    public DeScratchRunnable2(DeScratchActivity activity2, int i) {
        this.action = i;
        this.activity = activity2;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                DeScratchActivity deScratchActivity = this.activity;
                Bitmap decodeFileUpright = BitmapUtil.decodeFileUpright(deScratchActivity.imagePath);
                // If decoding returns null, nothing is posted and the step ends without feedback.
                if (decodeFileUpright != null) {
                    ThreadUtil.postToMain(new c0_2(deScratchActivity, decodeFileUpright, 9));
                    return;
                }
                return;
            case 1:
                DeScratchActivity deScratchActivity1 = this.activity;
                int i1 = DeScratchActivity.REQUEST_CODE;
                deScratchActivity1.showQueryModelDialog();
                return;
            case 2:
                DeScratchActivity deScratchActivity2 = this.activity;
                // Processing stops and the server trial is turned off before the ad dialog
                // appears. This keeps the trial view and the progress dialog from staying up
                // behind the ad dialog.
                deScratchActivity2.processing = false;
                deScratchActivity2.stopped = true;
                deScratchActivity2.project.useServerTrial = false;
                deScratchActivity2.binding.trialView.setVisibility(View.GONE);
                deScratchActivity2.getEnhanceProcessDialog().dismiss();
                // The ad dialog is created on first use and reused on later runs.
                if (deScratchActivity2.adDialog == null) {
                    deScratchActivity2.adDialog = new AdDialog(deScratchActivity2, new DeScratchDialogListener(deScratchActivity2));
                }
                deScratchActivity2.adDialog.show();
                // A task that is not paused has its state set to 10 and is handed to
                // `pollEnhanceStatus`. A paused task is left untouched.
                if (!deScratchActivity2.project.enhanceServerTask.isPaused()) {
                    Project project = deScratchActivity2.project;
                    project.enhanceServerTask.state = 10;
                    ProjectTaskManager.ProjectTaskManagerHolder.instance.pollEnhanceStatus(project);
                }
                deScratchActivity2.setResultMode(false);
                return;
            case 3:
                DeScratchActivity deScratchActivity3 = this.activity;
                // The checks run in order. A model project with a valid result, or a cancelled
                // server task, shows the result. A running task on a compliant project reopens the
                // progress dialog. Anything else leads either to the rating prompt or to a new
                // enhance.
                if (deScratchActivity3.project.isModel && BitmapUtil.isBitmapValid(deScratchActivity3.resultBitmap)) {
                    deScratchActivity3.showResult();
                    return;
                }
                StatusBase statusBase = deScratchActivity3.project.enhanceServerTask;
                if (statusBase != null && statusBase.isCancelled()) {
                    deScratchActivity3.showResult();
                    return;
                }
                // For a non-compliant project, a running task does not reopen the dialog, and
                // control falls through to the rating or enhance step.
                if (!deScratchActivity3.project.isNonCompliance()) {
                    StatusBase statusBase1 = deScratchActivity3.project.enhanceServerTask;
                    if (statusBase1 != null && statusBase1.isRunning()) {
                        deScratchActivity3.getEnhanceProcessDialog().show();
                        return;
                    }
                }
                // When the rating prompt is shown, the enhance is not started in this run, and the
                // counter is not incremented.
                if (RatingPrompter.InstanceHolder.INSTANCE.shouldPromptAfterEnhance()) {
                    AnalyticsHelper.logEventWithValue("激励性评星_弹出", "1.4");
                    deScratchActivity3.getRateDialog().show();
                } else {
                    // The counter starts from 0 when absent and grows by one each time an enhance
                    // starts here.
                    MmkvPrefs.putInt("enhance_times_without_subscribe", MmkvPrefs.getInt("enhance_times_without_subscribe", 0) + 1);
                    deScratchActivity3.onEnhanceClicked();
                }
                return;
            case 4:
                DeScratchActivity deScratchActivity4 = this.activity;
                int i = DeScratchActivity.REQUEST_CODE;
                // This guard keeps dialogs and views of a finishing or destroyed activity from
                // being touched.
                if (deScratchActivity4.isFinishing() || deScratchActivity4.isDestroyed()) {
                    return;
                }
                deScratchActivity4.getLoadingDialog().dismiss();
                deScratchActivity4.binding.topLoadingView.setVisibility(View.INVISIBLE);
                // The share screen is opened for a result with request code 102. The intent
                // carries the history flag, the save MIME type, whether the rating prompt was
                // shown, and fixed values for `bmIndex` and `projectType`.
                Intent intent = new Intent(deScratchActivity4, ShareActivity.class);
                intent.putExtra("bmIndex", 315);
                intent.putExtra("isFromHistory", deScratchActivity4.fromHistory);
                intent.putExtra("saveMimeType", deScratchActivity4.project.saveMimeType);
                intent.putExtra("projectType", 9);
                intent.putExtra("hasPopRate", deScratchActivity4.promptShown);
                deScratchActivity4.startActivityForResult(intent, 102);
                return;
            default:
                DeScratchActivity deScratchActivity5 = this.activity;
                // Any other action passes the project's current server task to `handleServerDone`.
                deScratchActivity5.handleServerDone(deScratchActivity5.project.enhanceServerTask);
                return;
        }
    }
}
