/*
 * Forwards export progress and completion to TestExportActivity by posting runnables onto its UI
 * thread. Progress posts are throttled through lastReportTime, while the end event is logged and
 * always posted.
 */
package app.export;

import android.util.Log;

import app.dispatch.DispatchRunnable2;
import app.listeners.ExportProgressRunnable;
import com.prilaren.vavcomposition.export.ExportParams;
import com.prilaren.vavcomposition.export.TestExportActivity;

public final class ExportProgressListener implements ExportCallback {
    public final TestExportActivity activity;
    public long lastReportTime;

    public ExportProgressListener(TestExportActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(long timeUs, long totalUs) {
        long currentTimeMillis = System.currentTimeMillis();
        // Posts only when more than 40 ms have passed since the last post. lastReportTime starts
        // at 0, so the first call always posts, and later calls inside the window are dropped
        // rather than queued.
        if (currentTimeMillis - this.lastReportTime > 40) {
            this.activity.runOnUiThread(new ExportProgressRunnable(this, timeUs, totalUs, 4));
            this.lastReportTime = currentTimeMillis;
        }
    }

    @Override
    public final void onEnd(ExportParams params, EndCause cause) {
        Log.e("TestExportActivity", "onEnd: " + cause);
        this.activity.runOnUiThread(new DispatchRunnable2(this, cause, params, 14));
    }
}
