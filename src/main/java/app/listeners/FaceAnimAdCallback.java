/*
 * Handles the three choices of the face-animation create-task dialog. Watching an ad needs a
 * network connection. Without one, a short load-failed toast is shown, a close is logged and any
 * export is cancelled. With one, the export panel is marked not ready, export starts from the
 * project's result path and the reward ad is shown. The remove-ad choice sets the activity's
 * pending and purchase flags around a navigation to the count-down tip target, and closing logs
 * the event and cancels any export.
 */
package app.listeners;

import android.widget.Toast;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.activity.FaceAnimActivity;

import analytics.AnalyticsHelper;
import app.click.FaceAnimExportPanel;
import app.dialog2.CreateTaskDialog;
import app.util3.NetworkUtil;
import app.util3.ToastUtil;

public final class FaceAnimAdCallback implements CreateTaskDialog.CreateTaskListener {

    public final FaceAnimActivity activity;

    public FaceAnimAdCallback(FaceAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onWatchAd() {
        AnalyticsHelper.logEventWithValue("FA编辑页_任务弹窗_观看广告", "2.7");
        // When offline, the same close event as onClose is logged and the export is cancelled, so
        // the dialog choice ends as a close.
        if (!NetworkUtil.isNetworkConnected()) {
            ToastUtil.showToastWithDuration(activity.getApplicationContext().getString(R.string.load_ad_fail),
                    Toast.LENGTH_SHORT);
            AnalyticsHelper.logEventWithValue("FA编辑页_任务弹窗_关闭", "2.7");
            if (activity.exportPanel != null) {
                activity.exportPanel.cancelExport();
            }
            return;
        }
        FaceAnimActivity faceAnimActivity = activity;
        // This branch expects exportPanel to be set, because it is used here without the null
        // check that the other branches apply.
        FaceAnimExportPanel faceAnimExportPanel = faceAnimActivity.exportPanel;
        faceAnimExportPanel.previewReady = false;
        faceAnimExportPanel.startExport(faceAnimActivity.project.projectFaceAnim.resultPath);

        FaceAnimActivity.showRewardAd(activity);
    }

    @Override
    public final  void onRemoveAd() {
        AnalyticsHelper.logEventWithValue("FA编辑页_任务弹窗_内购页", "2.7");
        // pendingShow is set before the navigation and toPurchase after it.
        activity.pendingShow = true;
        NavUtil.startTargetActivity(activity, "FaceAnimWatchAdCountDownTipDialog");
        activity.toPurchase = true;
    }

    @Override
    public final void onClose() {
        AnalyticsHelper.logEventWithValue("FA编辑页_任务弹窗_关闭", "2.7");
        if (activity.exportPanel != null) {
            activity.exportPanel.cancelExport();
        }
    }
}
