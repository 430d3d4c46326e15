/*
 * Receives progress and completion of a video export for the enhanced-video result page. Progress
 * is forwarded to the UI thread. At the end the activity's exporter is released and cleared
 * whatever the cause, and only end code 1000 stores the output path as the demo result, saves the
 * project and shows the result.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.prilaren.vavcomposition.export.ExportParams;
import androidx.core.widget.c_2;
import app.export.EndCause;
import app.export.ExportCallback;
import app.export.VideoExporter;

public final class EhVideoExportListener2 implements ExportCallback {

    public final EhVideoResultActivity activity;
    public final String outputPath;

    @Override
    public final void onProgress(long current, long total) {
        activity.runOnUiThread(new VideoTaskRunnable(this, current, total, 0));
    }

    @Override
    public final void onEnd(ExportParams params, EndCause cause) {
        VideoExporter exporter = activity.exporter;
        // The exporter is released and nulled on every end, so it is not reused after this export.
        if (exporter != null) {
            exporter.release();
            activity.exporter = null;
        }
        if (cause.errCode == 1000) {
            activity.enhance.demoResultPath = outputPath;
            activity.project.saveProjectInfo();
            activity.showResult(outputPath);
            activity.runOnUiThread(new c_2(this, 15));
        }
    }

    public EhVideoExportListener2(EhVideoResultActivity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }
}
