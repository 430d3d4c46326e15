/*
 * Handles the create-task dialog for the dehaze screen. Watching an ad tries a rewarded ad, then
 * an interstitial, and otherwise runs the release task directly; a loading dialog and background
 * work then start. Removing ads marks a pending dialog and navigates through NavUtil.
 */
package app.listeners;

import ads.RewardedAdManager;
import ads3.AdManager;
import analytics.AnalyticsHelper;
import app.dialog2.CreateTaskDialog;
import app.dialog2.LoadingDialog;
import app.util3.ThreadUtil;
import com.velnoza.enhancefox.activity.DeHazeActivity;

import java.util.Objects;

public final class DeHazeListener implements CreateTaskDialog.CreateTaskListener {
    public final DeHazeActivity activity;

    public DeHazeListener(DeHazeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWatchAd() {
        DeHazeActivity activity = this.activity;
        int i = DeHazeActivity.DEFAULT_REQUEST_CODE;
        Objects.requireNonNull(activity);
        com.velnoza.enhancefox.BackgroundTask backgroundTask = com.velnoza.enhancefox.BackgroundTask.RELEASE_DEHAZE;
        DeHazeTask2 callback = new DeHazeTask2(activity, 2);
        // The rewarded path needs a device not flagged as low-end and a loaded ad; if
        // showInterstitial then returns false, RELEASE_DEHAZE runs at once.
        if (!AnalyticsHelper.isLowEndDevice() && RewardedAdManager.getInstance().isLoaded()) {
            RewardedAdManager.getInstance().show(activity, new DeHazeCallback(activity, callback));
        } else if (!AdManager.instance.showInterstitial(activity, new DelayedRunCallback(backgroundTask, 0))) {
            backgroundTask.run();
        }
        // The loading dialog and background task start in every path, right after the ad branch.
        LoadingDialog loadingDialog = activity.getLoadingDialog();
        loadingDialog.duration = 4000;
        loadingDialog.show();
        ThreadUtil.runInBackground(new BackgroundTask(activity, 1, null));
    }

    @Override
    public final void onRemoveAd() {
        PendingDialogActivity activity = this.activity;
        // Set before navigating so that a later showPendingDialog call shows the exit-confirm
        // dialog once, unless the one-time plan is active.
        activity.pendingShow = true;
        int i = DeHazeActivity.DEFAULT_REQUEST_CODE;
        Objects.requireNonNull(activity);
        NavUtil.startTargetActivity(activity, null);
    }

    @Override
    public final void onClose() {

    }
}
