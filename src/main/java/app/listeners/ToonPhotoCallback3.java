/*
 * Listener for the failure dialog on the toon photo screen. Cancel sets the shared status to 10.
 * Retry either restarts toon processing or falls back to the purchase or promo screen, and then
 * logs a retry event chosen by the status it had before.
 */
package app.listeners;

import app.editor.StatusBase;
import app.enhance.dialog.EnhanceFailedDialog;
import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.activity.ToonPhotoActivity;
import com.velnoza.enhancefox.server.ProjectTaskManager;

public final class ToonPhotoCallback3 implements EnhanceFailedDialog.Listener {
    public final ToonPhotoActivity activity;
    public final StatusBase state;

    public ToonPhotoCallback3(ToonPhotoActivity activity, StatusBase state) {
        this.activity = activity;
        this.state = state;
    }

    @Override
    public final void onCancel() {
        this.state.state = 10;
    }

    @Override
    public final void onRetry() {
        ToonPhotoActivity toonPhotoActivity = this.activity;
        StatusBase statusBase = this.state;
        int prevState = statusBase.state;
        boolean retried = false;
        // Only status 9 is retried in place. The status becomes 7, the project goes to the task
        // manager again, and the progress dialog is shown at state 7 with zero values.
        if (statusBase.state == 9) {
            statusBase.state = 7;
            ProjectTaskManager.ProjectTaskManagerHolder.instance.handleToon(toonPhotoActivity.project);
            toonPhotoActivity.getProgressDialog().show();
            toonPhotoActivity.getProgressDialog().applyState(7, 0, 0);
            retried = true;
        }
        // Every other status is reset to 0, and the activity shows its purchase or promo screen
        // instead.
        if (!retried) {
            this.state.state = 0;
            this.activity.showPurchaseOrPromo();
        }
        // The retry event is chosen from the state before the branch above. State 4 logs the
        // upload-failure event, and 5 or 6 log the processing-failure event.
        int i2 = prevState;
        StringBuilder stringBuilder;
        if (i2 != 4) {
            if (i2 == 5 || i2 == 6) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("图片增强_超分_处理失败弹窗_");
                stringBuilder.append("重试");
                AnalyticsHelper.logEvent(stringBuilder.toString(), "2.1");
            }
        } else {
            stringBuilder = new StringBuilder();
            stringBuilder.append("图片增强_超分_上传失败弹窗_");
            stringBuilder.append("重试");
            AnalyticsHelper.logEvent(stringBuilder.toString(), "2.1");
        }
    }
}
