/*
 * Moves the exporter's callbacks onto the cut activity's UI thread. Each progress pair goes to a
 * ProgressDispatchRunnable that feeds the progress consumer. The end cause goes to ExportRunnable
 * together with the exporter, the output path and the completion consumer. Neither method touches
 * views directly; both only post work through runOnUiThread.
 */
package app.cut.callback;

import android.app.Activity;

import androidx.core.util.Consumer;

import com.velnoza.enhancefox.activity.cut.CutActivity;
import com.prilaren.vavcomposition.export.ExportParams;

import app.dispatch.ExportRunnable;
import app.export.EndCause;
import app.export.ExportCallback;
import app.export.VideoExporter;

// Export callback that forwards progress and the final result of the crop export to the UI thread.
public final class CutExportListener implements ExportCallback {
    public final CutActivity activity;
    public final Consumer progressConsumer;
    public final VideoExporter exportTask;
    public final String outputPath;
    public final Consumer completeConsumer;

    @Override
    public final void onProgress(long cur, long total) {
        activity.runOnUiThread(new ProgressDispatchRunnable(this, cur, total, progressConsumer));
    }

    @Override
    public final void onEnd(ExportParams exportParams, EndCause endCause) {
        Activity activity1 = activity;
        // Mode 1 selects the ExportRunnable branch meant for this listener, which receives the end
        // cause.
        activity1.runOnUiThread(new ExportRunnable(this, exportTask, endCause, outputPath, completeConsumer, 1));
    }

    public CutExportListener(CutActivity cutActivity, Consumer consumer, VideoExporter cutVideoTask, String path, Consumer consumer2) {
        this.activity = cutActivity;
        this.progressConsumer = consumer;
        this.exportTask = cutVideoTask;
        this.outputPath = path;
        this.completeConsumer = consumer2;
    }
}
