/*
 * Handles the three choices of the face animation task dialog: watch an ad, remove ads, or close.
 * Watching with a network connection starts the export and runs the activity's permission check.
 * Without a connection, or on close, any export in progress is cancelled. Removing ads opens a
 * target screen and sets the activity's pendingShow and pendingExport flags.
 */
package com.velnoza.enhancefox.activity.album;

import com.velnoza.enhancefox.R;

import analytics.AnalyticsHelper;

import app.click.FaceAnimExportController;
import app.dialog2.CreateTaskDialog;
import app.listeners.NavUtil;
import app.util3.NetworkUtil;
import app.util3.ToastUtil;

public final class FaEditAdDialogCallback 
implements CreateTaskDialog.CreateTaskListener {
    

    public FaEditAdDialogCallback(AlbumFaEditActivity albumFaEditActivity) {
        this.activity = albumFaEditActivity;
    }

    public final AlbumFaEditActivity activity;

    @Override
    public final void onWatchAd() {
        AnalyticsHelper.logEventWithValue("FA\u7f16\u8f91\u9875_\u4efb\u52a1\u5f39\u7a97_\u89c2\u770b\u5e7f\u544a", "2.7");
        // Offline, the attempt is handled like a close: a toast, the close event, and cancelling
        // the export if a controller exists.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(this.activity.getApplicationContext().getString(R.string.load_ad_fail), 0);
            AnalyticsHelper.logEventWithValue("FA\u7f16\u8f91\u9875_\u4efb\u52a1\u5f39\u7a97_\u5173\u95ed", "2.7");
            FaceAnimExportController faceAnimExportController = this.activity.exportManager;
            if (faceAnimExportController == null) return;
            
            faceAnimExportController.cancelExport();
            return;
        }
        // Unlike the offline branch, this path needs exportManager to be set. pendingFinish is
        // cleared before the export starts from the face animation result path.
        FaceAnimExportController faceAnimExportController = this.activity.exportManager;
        faceAnimExportController.pendingFinish = false;
        faceAnimExportController.startExport(this.activity.project.projectFaceAnim.resultPath);
        AlbumFaEditActivity.runWithPermissionCheck(this.activity);
    }

    @Override
    public final void onRemoveAd() {
        AnalyticsHelper.logEventWithValue("FA\u7f16\u8f91\u9875_\u4efb\u52a1\u5f39\u7a97_\u5185\u8d2d\u9875", "2.7");
        this.activity.pendingShow = true;
        NavUtil.startTargetActivity(this.activity, "FaceAnimWatchAdCountDownTipDialog");
        this.activity.pendingExport = true;
    }

    @Override
    public final void onClose() {
        AnalyticsHelper.logEventWithValue("FA\u7f16\u8f91\u9875_\u4efb\u52a1\u5f39\u7a97_\u5173\u95ed", "2.7");
        FaceAnimExportController faceAnimExportController = this.activity.exportManager;
        if (faceAnimExportController == null) return;
        
        faceAnimExportController.cancelExport();
    }
}
