/*
 * Runnable whose kind picks one of three face-animation screen actions: refresh the preview, start
 * the export flow, or show an ad dialog. The start path logs analytics events, files the detected
 * face into a size bucket and creates the export panel if needed. It then either exports directly
 * for lifetime-plan users or shows a task dialog whose callback continues the flow. The export
 * panel and the ad dialog are kept on the activity, so repeated runs reuse them.
 */
package app.listeners;

import android.graphics.RectF;

import analytics.AnalyticsHelper;
import app.click.FaceAnimExportPanel;
import app.dialog2.AdDialog;
import app.dialog2.CreateTaskDialog;
import com.velnoza.enhancefox.activity.FaceAnimActivity;
import com.velnoza.enhancefox.manager.PurchaseManager;

public final class FaceAnimTask implements Runnable {
    public final int kind;
    public final FaceAnimActivity activity;

    public FaceAnimTask(FaceAnimActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.activity.binding.previewView.refresh();
                return;
            case 1:
                FaceAnimActivity faceAnimActivity = this.activity;
                AnalyticsHelper.logEvent("FA\u7f16\u8f91\u9875_start", "2.7");
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("FA\u7f16\u8f91\u9875_start_\u6a21\u677f");
                stringBuilder.append(faceAnimActivity.getTemplate().name);
                AnalyticsHelper.logEvent(stringBuilder.toString(), "2.7");
                RectF rectF = faceAnimActivity.project.projectFaceAnim.faceInfoBean.getRectF();
                if (rectF != null) {
                    // Face size is the longer side of the face rect: a 300 by 500 rect gives 500,
                    // which lands in the 256 to 650 bucket. When no rect exists, no size event is
                    // logged.
                    float max = Math.max(rectF.width(), rectF.height());
                    String str = "FA\u7f16\u8f91\u9875_\u4eba\u8138\u5c3a\u5bf8_\u5c0f\u4e8e256";
                    String str2 = "2.7";
                    if (max < 256.0f) {
                        AnalyticsHelper.logEvent(str, str2);
                    } else if (max < 650.0f) {
                        AnalyticsHelper.logEvent("FA\u7f16\u8f91\u9875_\u4eba\u8138\u5c3a\u5bf8_256_650", str2);
                    } else {
                        AnalyticsHelper.logEvent("FA\u7f16\u8f91\u9875_\u4eba\u8138\u5c3a\u5bf8_650", str2);
                    }
                }
                // The panel is created once and stored on the activity, and later runs reuse it.
                if (faceAnimActivity.exportPanel == null) {
                    faceAnimActivity.exportPanel = new FaceAnimExportPanel(faceAnimActivity, faceAnimActivity.binding);
                }
                // Lifetime-plan users skip the task dialog: export starts on the result path, and
                // the panel opens with its preview marked ready.
                if (PurchaseManager.isLifetimePlan()) {
                    faceAnimActivity.exportPanel.startExport(faceAnimActivity.project.projectFaceAnim.resultPath);
                    faceAnimActivity.exportPanel.previewReady = true;
                    faceAnimActivity.exportPanel.showPanel();
                    return;
                }
                // Other users get the task dialog, and its callback holds the activity so the flow
                // can continue after the dialog.
                new CreateTaskDialog(faceAnimActivity, new FaceAnimAdCallback(faceAnimActivity)).show();
                AnalyticsHelper.logEvent("FA\u7f16\u8f91\u9875_\u4efb\u52a1\u5f39\u7a97_\u51fa\u73b0", "2.7");
                return;
            default:
                FaceAnimActivity faceAnimActivity2 = this.activity;
                // Returns without showing anything when the activity is finishing or already
                // destroyed.
                if (faceAnimActivity2.isDestroyed() || faceAnimActivity2.isFinishing()) {
                    return;
                }
                // The ad dialog is built once per activity and shown again on later runs.
                if (faceAnimActivity2.adDialog == null) {
                    faceAnimActivity2.adDialog = new AdDialog(faceAnimActivity2, new FaceAnimDialogListener(faceAnimActivity2));
                }
                faceAnimActivity2.adDialog.show();
                return;
        }
    }
}
