package app.listeners;

import analytics.AnalyticsHelper;
import app.editor.StatusBase;
import app.enhance.dialog.EnhanceFailedDialog;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;

/**
 * Failure dialog listener for a colorize task. Cancel sets state 10, and retry resets the state to
 * 0 and restarts.
 */
public final class ColorizeProgressCallback implements EnhanceFailedDialog.Listener {

    private final ColorizeEditActivity activity;
    private final StatusBase task;

    public ColorizeProgressCallback(ColorizeEditActivity activity, StatusBase task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onCancel() {
        this.task.state = 10;
    }

    @Override
    public void onRetry() {
        this.task.state = 0;
        ColorizeEditActivity activity = this.activity;
        activity.startServerEnhance();
        // The state is read after startServerEnhance, so the event depends on what that call sets.
        // 4 logs the upload retry, and 5 or 6 log the processing retry.
        int i = this.task.state;
        if (i == 4) {
            AnalyticsHelper.logEventWithValue("黑白上色_超分_上传失败弹窗_重试", "2.6");
        } else if (i == 5 || i == 6) {
            AnalyticsHelper.logEventWithValue("黑白上色_超分_处理失败弹窗_重试", "2.6");
        }
    }
}
