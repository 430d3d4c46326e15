/*
 * Runnable that applies one progress value, chosen by type: type 0 shows a wait countdown in
 * seconds, type 1 fades and scales in a finish layout, type 3 records export progress, and every
 * other type reports progress to a video exporter's callback. The value is fixed at construction,
 * so each instance delivers one update.
 */
package app.click;

import android.app.Activity;
import android.text.Html;

import com.velnoza.enhancefox.R;

import app.util.AppUtils;
import app.dialog.LoadingFinishTimer;
import app.export.VideoExporter;
import video.edit.ExportModule;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int type;
    public final long millis;

    public TaskRunnable(Object obj, long j, int i) {
        this.type = i;
        this.target = obj;
        this.millis = j;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                FaceAnimExportController controller = (FaceAnimExportController) this.target;
                long millis = this.millis;
                // Integer division drops the remainder: 4500 ms shows as 4 seconds.
                long fgNumber = millis / 1000;
                String waitString = controller.activity.getString(R.string.Please_wait_for_second, new Object[]{AppUtils.concatLong("", fgNumber)});
                controller.exportPanel.exportWaitText.setText(Html.fromHtml(waitString));
                return;
            case 1:
                LoadingFinishTimer timer = (LoadingFinishTimer) this.target;
                long progress = this.millis;
                Activity activity3 = timer.owner.getContext() instanceof Activity ? (Activity) timer.owner.getContext() : null;
                // Nothing changes when the owner's context is not an activity, or when that
                // activity is finishing or destroyed.
                if (!(activity3 == null || activity3.isFinishing() || activity3.isDestroyed())) {
                    // The value maps linearly over a 500 span: 250 gives alpha and scale 0.5.
                    float cs = ((float) progress) / 500.0f;
                    timer.finishLayout.setAlpha(cs);
                    timer.finishLayout.setScaleX(cs);
                    timer.finishLayout.setScaleY(cs);
                    return;
                }
                return;
            case 3:
                ExportModule.ExportTaskImpl exportTask = (ExportModule.ExportTaskImpl) this.target;
                long time = this.millis;
                if (exportTask.owner.isGone()) {
                    return;
                }
                ExportModule parent = exportTask.owner;
                parent.processedTime = time;
                parent.updateProgress(false);
                return;
            // Type 2 and any other unlisted type land here.
            default:
                VideoExporter videoExporter = (VideoExporter) this.target;
                long elapsedTime = this.millis;
                videoExporter.callback.onProgress(elapsedTime, videoExporter.exportParams.durationUs);
                return;
        }
    }
}
