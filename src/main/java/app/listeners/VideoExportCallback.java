/*
 * Forwards video export events to EnhanceVideoActivity through runOnUiThread. Progress posts an
 * ExportProgressRunnable with both counts. On end, the export task is released and cleared before
 * a UiDispatchTask with code 12 delivers the result.
 */
package app.listeners;

import app.export.ExportCallback;
import app.export.EndCause;
import app.export.VideoExporter;
import app.face.task.UiDispatchTask;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.prilaren.vavcomposition.export.ExportParams;

public final class VideoExportCallback implements ExportCallback {

    public final EnhanceVideoActivity activity;

    public VideoExportCallback(EnhanceVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(long current, long total) {
        activity.runOnUiThread(new ExportProgressRunnable(this, current, total, 1));
    }

    @Override
    public final void onEnd(ExportParams params, EndCause result) {
        VideoExporter exporter = activity.clipTask;
        if (exporter != null) {
            exporter.release();
            // Clearing clipTask after release leaves the activity with no reference to a released
            // exporter; if no task is set, this step is skipped.
            activity.clipTask = null;
        }
        
        activity.runOnUiThread(new UiDispatchTask(this, result, 12));
    }
}
