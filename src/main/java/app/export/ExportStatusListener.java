/*
 * Relays export progress and the end cause to TestExportActivity, posting each one as a runnable
 * on the activity's UI thread. Progress posts are rate-limited; the end event is not.
 */
package app.export;

import android.util.Log;

import app.dispatch.DispatchRunnable;
import app.listeners.VideoTaskRunnable;
import com.prilaren.vavcomposition.export.ExportParams;
import com.prilaren.vavcomposition.export.TestExportActivity;

public final class ExportStatusListener implements ExportCallback {
    public final TestExportActivity activity;
    public long lastReportTime;

    public ExportStatusListener(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(long timeUs, long totalUs) {
        long currentTimeMillis = System.currentTimeMillis();
        // Allows at most one progress post per 40 ms window: a call 30 ms after the last post is
        // dropped, while one at 41 ms posts and resets lastReportTime. The field starts at 0, so
        // the first call posts.
        if (currentTimeMillis - this.lastReportTime > 40) {
            this.activity.runOnUiThread(new VideoTaskRunnable(this, timeUs, totalUs, 2));
            this.lastReportTime = currentTimeMillis;
        }
    }

    @Override
    public final void onEnd(ExportParams params, EndCause cause) {
        Log.e("TestExportActivity", "onEnd: " + cause);
        this.activity.runOnUiThread(new DispatchRunnable(this, cause, params, 16));
    }
}
