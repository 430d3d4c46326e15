/*
 * Listener for the colorize failure dialog, tied to one server task. Cancelling marks the task
 * with state 10, while retrying resets the state to 0, restarts the server enhance on the activity
 * and logs a retry event chosen by the state the task failed in.
 */
package app.listeners;

import analytics.AnalyticsHelper;
import app.editor.StatusBase;
import app.enhance.dialog.EnhanceFailedDialog;

import com.velnoza.enhancefox.activity.ColorizeEditActivity;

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
        int i = this.task.state;
        // The reset happens before the restart call, so startServerEnhance sees the task at state
        // 0.
        this.task.state = 0;
        ColorizeEditActivity activity = this.activity;
        activity.startServerEnhance();
        // The state is the one captured before the retry reset it.
        // 4 logs the upload retry, and 5 or 6 log the processing retry.
        if (i == 4) {
            AnalyticsHelper.logEventWithValue("黑白上色_超分_上传失败弹窗_重试", "2.6");
        } else if (i == 5 || i == 6) {
            AnalyticsHelper.logEventWithValue("黑白上色_超分_处理失败弹窗_重试", "2.6");
        }
    }
}
