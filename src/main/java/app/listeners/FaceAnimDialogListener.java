/*
 * Handles the interrupted-processing ad dialog on FaceAnimActivity. Each of the four callbacks
 * first logs an analytics event with a value. Confirm re-runs the ad, skip opens the purchase
 * screen and records it, and close cancels any export in progress.
 */
package app.listeners;

import analytics.AnalyticsHelper;
import app.click.FaceAnimExportPanel;
import app.dialog2.AdDialog;
import com.velnoza.enhancefox.activity.FaceAnimActivity;

public final class FaceAnimDialogListener implements AdDialog.AdDialogListener {
    public final FaceAnimActivity activity;

    public FaceAnimDialogListener(FaceAnimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm() {
        String eventName = "FA编辑页_退出处理广告_重看";
        String parmas = "2.1";
        AnalyticsHelper.logEventWithValue(eventName, parmas);
        FaceAnimActivity.rewatchAd(activity);
    }

    @Override
    public final void onSkip() {
        String eventName2 = "FA编辑页_退出处理广告_内购页";
        String params2 = "2.1";
        AnalyticsHelper.logEventWithValue(eventName2, params2);
        // The purchase screen is opened by its target name, and purchaseOpened is set after the
        // start call.
        NavUtil.startTargetActivity(activity, "FaceAnimProcessingInterruptedDialog");
        activity.purchaseOpened = true;
    }

    @Override
    public void onShown() {
        String eventName2 = "FA编辑页_退出处理广告";
        String params2 = "2.7";
        AnalyticsHelper.logEventWithValue(eventName2, params2);
    }

    @Override
    public void onClose() {
        String eventName = "内购页_人脸增强_退出处理广告_关闭";
        String param = "2.1";
        AnalyticsHelper.logEventWithValue(eventName, param);
        FaceAnimExportPanel exportPanel = activity.exportPanel;
        // The export is cancelled only when the activity has an export panel.
        if (exportPanel != null) {
            exportPanel.cancelExport();
        }
    }
}
