/*
 * Handles export callbacks for EhVideoResultActivity. When export ends, the activity's exporter is
 * released. If the end code is 1000, outputPath is stored as the enhance result, the project is
 * saved and the result is shown. Progress callbacks are passed to the UI thread as
 * ExportProgressRunnable instances holding the progress and total in microseconds.
 */
package app.listeners;

import com.velnoza.enhancefox.activity.EhVideoResultActivity;
import com.prilaren.vavcomposition.export.ExportParams;
import app.export.EndCause;
import app.export.ExportCallback;

public final class EhVideoExportListener implements ExportCallback {

    public final EhVideoResultActivity activity;
    public final String outputPath;

    public EhVideoExportListener(EhVideoResultActivity activity, String outputPath) {
        this.activity = activity;
        this.outputPath = outputPath;
    }

    @Override
    public final void onEnd(ExportParams exportParams, EndCause endCause) {
        // The exporter is released and set to null for every end cause, so activity.exporter is
        // null after any end, success or not.
        if (activity.exporter != null) {
            activity.exporter.release();
            activity.exporter = null;
        }
        // Any errCode other than 1000 ends here after the release, with no result saved or shown.
        if (endCause.errCode == 1000) {
            activity.enhance.resultPath = outputPath;
            activity.project.saveProjectInfo();
            activity.showResult(outputPath);
            activity.runOnUiThread(new androidx.core.widget.c_2(this, 15));
        }
    }

    @Override
    public final void onProgress(long progressUs, long totalUs) {
        activity.runOnUiThread(new ExportProgressRunnable(this, progressUs, totalUs, 0));
    }
}
