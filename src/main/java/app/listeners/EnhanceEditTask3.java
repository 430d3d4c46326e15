/*
 * Drives the enhance flow of the enhance editor through three modes. Mode 0 checks the network and
 * decides whether a reward ad is needed. It then queues mode 2 in the background for a new server
 * run, passes a paused server task to ProjectTaskManager, or runs the local enhance. Modes 1 and 2
 * set up project.enhanceServerTask. Without upload data they save an origin copy, create a new
 * StatusBase and try upload preparation; when that returns false, they fill the task with type 1,
 * state 1, a result path and a random message. Mode 1 then posts a UI runnable, and mode 2 passes
 * the image to CensorHelper. The activity's cancelled flag is checked between steps.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.text.TextUtils;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.EnhanceEditActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;
import com.velnoza.enhancefox.model.Project;
import com.velnoza.enhancefox.server.ProjectTaskManager;
import config.AppContext;
import app.core.CensorHelper;
import app.editor.StatusBase;
import enhance.EnhanceController;
import app.sort.PoseUtils;
import app.util3.BitmapUtil;
import app.util3.MediaUtil;
import app.util3.NetworkUtil;
import app.util3.ThreadUtil;
import app.util3.ToastUtil;

import java.io.File;
import java.util.UUID;

public final class EnhanceEditTask3 implements Runnable {
    public final int mode;
    public final boolean useServer;
    public final EnhanceEditActivity activity;

    @Override
    public final void run() {
        EnhanceEditActivity enhanceEditActivity;
        boolean z = true;
        int i = 1;
        Bitmap orBlankBitmap;
        StringBuilder builder;
        String str;
        switch (this.mode) {
            case 0:
                enhanceEditActivity = this.activity;
                boolean useServer = this.useServer;
                // With no network, the ad-failure message is shown and the server progress is
                // hidden; nothing else starts.
                if (NetworkUtil.isNetworkConnected()) {
                    Object obj;
                    // obj is non-null only when the server is wanted and the user has no lifetime
                    // plan. It marks that a reward ad is needed, so adFree is set to its opposite.
                    if (!useServer || PurchaseManager.isLifetimePlan()) {
                        obj = null;
                    } else {
                        obj = 1;
                    }
                    // rewardEarned is cleared at the start of each run.
                    enhanceEditActivity.rewardEarned = false;
                    if (obj != null) {
                        z = false;
                    }
                    enhanceEditActivity.adFree = z;
                    // Only currentMode 2 starts an enhance task. Other modes start the local
                    // enhance.
                    if (enhanceEditActivity.currentMode == 2) {
                        enhanceEditActivity.adProgressView.setShowClose(true);
                        // If canUseServer is false, i becomes 0 and the server progress view is
                        // hidden below.
                        if (enhanceEditActivity.canUseServer()) {
                            StatusBase statusBase = enhanceEditActivity.project.enhanceServerTask;
                            // A null or unpaused task starts a new server run; a paused task goes
                            // to ProjectTaskManager.handleEnhance instead.
                            if (statusBase == null || !statusBase.isPaused()) {
                                // The progress, enhanceFinished and cancelled flags are reset
                                // before processing starts, because the background mode-2 run
                                // reads cancelled.
                                enhanceEditActivity.getProgressDialog().resetProgress();
                                enhanceEditActivity.enhanceFinished = false;
                                enhanceEditActivity.showServerProcess();
                                if (PurchaseManager.isOneTimePlan()) {
                                    AnalyticsHelper.logEventWithValue(android.support.v4.media.TextHelpers.startBuilder("图片增强_超分_开始_").append(PurchaseManager.getPurchasedPlanName()).toString(), "3.7");
                                }
                                enhanceEditActivity.cancelled = false;
                                enhanceEditActivity.setProcessing(true);
                                // hasUploadData sets the useServer flag of the mode-2 run. When it
                                // is true, that run rewrites fields of the existing
                                // project.enhanceServerTask, so the task must already exist.
                                boolean shouldUseServer = enhanceEditActivity.hasUploadData();
                                ThreadUtil.runInBackground(new EnhanceEditTask3(enhanceEditActivity, shouldUseServer, 2));
                            } else {
                                ProjectTaskManager.ProjectTaskManagerHolder.instance.handleEnhance(enhanceEditActivity.project);
                                i = 0;
                            }
                        } else {
                            i = 0;
                        }
                        // i stays 1 only when a new server run was queued. The paused-task and
                        // no-server cases set 0 and return before any reward ad.
                        if (i == 0) {
                            enhanceEditActivity.hideServerProcess();
                            return;
                        }
                    } else {
                        enhanceEditActivity.adProgressView.setShowClose(false);
                        // The local enhance starts with the current de-noise setting.
                        enhanceEditActivity.doEnhance(enhanceEditActivity.isDeNoiseOn());
                    }
                    // The reward ad is shown after the work has started, with EnhanceSaveRunnable
                    // mode 3 and EnhanceEditRunnable mode 3 as its callbacks.
                    if (obj != null) {
                        enhanceEditActivity.showRewardAd(new EnhanceSaveRunnable(enhanceEditActivity, 3), new EnhanceEditRunnable(enhanceEditActivity, 3), false);
                        return;
                    }
                    return;
                }
                ToastUtil.showToastWithDuration(enhanceEditActivity.getApplicationContext().getString(R.string.load_ad_fail), 0);
                enhanceEditActivity.hideServerProcess();
                return;
            case 1:
                enhanceEditActivity = this.activity;
                boolean useServer2 = this.useServer;
                if (useServer2) {
                    // With upload data present, only the existing task's type, state and remark
                    // change. The remark becomes projectsDir/<project id>/server_result.jpg.
                    enhanceEditActivity.project.enhanceServerTask.type = 1;
                    enhanceEditActivity.project.enhanceServerTask.state = 1;
                    StatusBase statusBase2 = enhanceEditActivity.project.enhanceServerTask;
                    builder = new StringBuilder().append(MediaUtil.projectsDir);
                    str = File.separator;
                    statusBase2.remark = PoseUtils.appendLongAndBuild(builder.append(str), enhanceEditActivity.project.id, str, "server_result.jpg");
                } else {
                    // A null bitmap from getOrBlankBitmap ends the run with a toast and
                    // EnhanceSaveRunnable mode 5 on the UI thread.
                    orBlankBitmap = EnhanceController.getInstance().getOrBlankBitmap();
                    if (orBlankBitmap == null) {
                        ToastUtil.showToastWithDuration("Pre Process failed", 0);
                        enhanceEditActivity.runOnUiThread(new EnhanceSaveRunnable(enhanceEditActivity, 5));
                        return;
                    }
                    String projectsDir = MediaUtil.projectsDir;
                    str = File.separator;
                    String projectDir = projectsDir + str + enhanceEditActivity.project.id;
                    // The origin copy is written only when curOrigin is empty or its file is
                    // missing. The extension is jpg when saveMimeType is "jpeg" and png otherwise;
                    // a failed save leaves curOrigin unchanged.
                    if (TextUtils.isEmpty(enhanceEditActivity.project.curOrigin) || !new File(enhanceEditActivity.project.curOrigin).exists()) {
                        String originPath;
                        if ("jpeg".equals(enhanceEditActivity.project.saveMimeType)) {
                            originPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(projectDir, str, "curOrigin.jpg");
                        } else {
                            originPath = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(projectDir, str, "curOrigin.png");
                        }
                        if (BitmapUtil.saveBitmap(orBlankBitmap, originPath, enhanceEditActivity.project.saveMimeType)) {
                            enhanceEditActivity.project.curOrigin = originPath;
                        }
                    }
                    Project project = enhanceEditActivity.project;
                    // A new StatusBase replaces the previous task before upload preparation, so
                    // the prepare call fills a new object.
                    StatusBase statusBase3 = new StatusBase();
                    project.enhanceServerTask = statusBase3;
                    // enhanceMode 1 selects face upload preparation; any other value uses the
                    // general one.
                    if (AppContext.enhanceMode == 1) {
                        useServer2 = enhanceEditActivity.prepareFaceUpload(orBlankBitmap, statusBase3);
                    } else {
                        useServer2 = enhanceEditActivity.prepareUpload(orBlankBitmap, statusBase3);
                    }
                    // A true result from preparation ends this run here; the fallback fields below
                    // are set only when it returns false.
                    if (useServer2) {
                        return;
                    }
                    enhanceEditActivity.project.enhanceServerTask.type = 1;
                    enhanceEditActivity.project.enhanceServerTask.state = 1;
                    StatusBase statusBase22 = enhanceEditActivity.project.enhanceServerTask;
                    statusBase22.remark = PoseUtils.appendLongAndBuild(android.support.v4.media.TextHelpers.startBuilder(projectsDir, str), enhanceEditActivity.project.id, str, "server_result.jpg");
                    // Each fallback task gets a new random UUID string as its message.
                    enhanceEditActivity.project.enhanceServerTask.message = UUID.randomUUID().toString();
                }
                // A cancel seen here sets the task state to 10 and calls onCancelled instead of
                // posting EnhanceEditRunnable mode 4.
                if (enhanceEditActivity.cancelled) {
                    enhanceEditActivity.project.enhanceServerTask.state = 10;
                    enhanceEditActivity.onCancelled();
                    return;
                }
                enhanceEditActivity.runOnUiThread(new EnhanceEditRunnable(enhanceEditActivity, 4));
                return;
            default:
                enhanceEditActivity = this.activity;
                boolean useServer3 = this.useServer;
                if (useServer3) {
                    enhanceEditActivity.project.enhanceServerTask.type = 1;
                    enhanceEditActivity.project.enhanceServerTask.state = 1;
                    StatusBase statusBase4 = enhanceEditActivity.project.enhanceServerTask;
                    builder = new StringBuilder().append(MediaUtil.projectsDir);
                    str = File.separator;
                    statusBase4.remark = PoseUtils.appendLongAndBuild(builder.append(str), enhanceEditActivity.project.id, str, "server_result.jpg");
                } else {
                    orBlankBitmap = EnhanceController.getInstance().getOrBlankBitmap();
                    if (orBlankBitmap == null) {
                        ToastUtil.showToastWithDuration("Pre Process failed", 0);
                        enhanceEditActivity.runOnUiThread(new EnhanceSaveRunnable(enhanceEditActivity, 5));
                        return;
                    }
                    String projectsDir2 = MediaUtil.projectsDir;
                    str = File.separator;
                    String str3 = projectsDir2 + str + enhanceEditActivity.project.id;
                    if (TextUtils.isEmpty(enhanceEditActivity.project.curOrigin) || !new File(enhanceEditActivity.project.curOrigin).exists()) {
                        String originPath2;
                        if ("jpeg".equals(enhanceEditActivity.project.saveMimeType)) {
                            originPath2 = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(str3, str, "curOrigin.jpg");
                        } else {
                            originPath2 = androidx.appcompat.graphics.drawable.GeneralHelpers.concat(str3, str, "curOrigin.png");
                        }
                        if (BitmapUtil.saveBitmap(orBlankBitmap, originPath2, enhanceEditActivity.project.saveMimeType)) {
                            enhanceEditActivity.project.curOrigin = originPath2;
                        }
                    }
                    // Mode 2 checks cancelled once more before it replaces the task, so a cancel
                    // at this point leaves the previous enhanceServerTask in place.
                    if (enhanceEditActivity.cancelled) {
                        return;
                    }
                    Project project3 = enhanceEditActivity.project;
                    StatusBase statusBase5 = new StatusBase();
                    project3.enhanceServerTask = statusBase5;
                    if (AppContext.enhanceMode == 1) {
                        useServer3 = enhanceEditActivity.prepareFaceUpload(orBlankBitmap, statusBase5);
                    } else {
                        useServer3 = enhanceEditActivity.prepareUpload(orBlankBitmap, statusBase5);
                    }
                    if (useServer3) {
                        return;
                    }
                    enhanceEditActivity.project.enhanceServerTask.type = 1;
                    enhanceEditActivity.project.enhanceServerTask.state = 1;
                    StatusBase statusBase32 = enhanceEditActivity.project.enhanceServerTask;
                    statusBase32.remark = PoseUtils.appendLongAndBuild(android.support.v4.media.TextHelpers.startBuilder(projectsDir2, str), enhanceEditActivity.project.id, str, "server_result.jpg");
                    enhanceEditActivity.project.enhanceServerTask.message = UUID.randomUUID().toString();
                }
                // Unlike mode 1, a cancel here only sets state 10 and does not call onCancelled.
                if (enhanceEditActivity.cancelled) {
                    enhanceEditActivity.project.enhanceServerTask.state = 10;
                    return;
                }
                // The origin bitmap is fetched again for censoring. EnhanceEditTask2 mode 5,
                // EnhanceEditTask mode 6 and EnhanceSaveRunnable mode 7 are passed as the three
                // callbacks.
                CensorHelper.applyCensor("图片增强", enhanceEditActivity.project, EnhanceController.getInstance().getOrBlankBitmap(), new EnhanceEditTask2(enhanceEditActivity, 5), new EnhanceEditTask(enhanceEditActivity, 6), new EnhanceSaveRunnable(enhanceEditActivity, 7));
                return;
        }
    }

    /**
     * Mode 0 and mode 1 pick their own branches; any other value runs the default branch.
     */
    public EnhanceEditTask3(EnhanceEditActivity enhanceEditActivity, boolean z, int i) {
        this.mode = i;
        this.activity = enhanceEditActivity;
        this.useServer = z;
    }
}
