/*
 * Receives the end of a face-animation export and settles the outcome on the owning panel. On
 * success, the exporter's temp file is renamed to targetPath. The panel's state then becomes 3,
 * the project stores the result duration, finishExport runs, and the elapsed time since startTime
 * is logged in a time bucket. A cancelled export, a failed export or missing output deletes the
 * temp file, and onExportFailed is called only when the export was not cancelled.
 */
package app.click;

import java.io.File;

import analytics.AnalyticsHelper;
import app.dispatch.FaceAnimExporter;

public final class ExportCallback implements FaceAnimExporter.FrameCallback{

	
	public final FaceAnimExportPanel owner;

	public final File tempFile;

	public final String targetPath;

	public final long startTime;

	public ExportCallback(FaceAnimExportPanel owner, File tempFile, String targetPath, long startTime) {
		this.owner = owner;
		this.tempFile = tempFile;
		this.targetPath = targetPath;
		this.startTime = startTime;
	}

	@Override
	public final void onFrameDrawn(boolean success, long resultDuration) {
		// Nothing is done once the activity is finishing or destroyed, including deleting the temp
		// file.
		if (owner.activity.isDestroyed() || owner.activity.isFinishing()) {
			return;
		}

		// Cancellation is checked first, so a cancelled export is cleaned up without a failure
		// report even if it also failed.
		if (owner.exporter.cancelled || !success || !tempFile.exists()) {
			tempFile.delete();
			if (!owner.exporter.cancelled) {
				owner.onExportFailed(targetPath);
			}
			return;
		}

		// If renameTo fails, for example because the target is on another file system, the export
		// counts as failed and the temp file is left in place.
		if (tempFile.renameTo(new File(targetPath))) {
			owner.exportState = 3;
			owner.activity.project.projectFaceAnim.resultDuration = resultDuration;
			owner.finishExport();

			// processing time in seconds, logged by range
			long processTime = (System.currentTimeMillis() - startTime) / 1000;
			if (processTime < 20) {
				AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_0_20s", "2.7");
			} else if (processTime < 40) {
				AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_20_40s", "2.7");
			} else if (processTime < 60) {
				AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_40_60s", "2.7");
			} else if (processTime < 80) {
				AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_60_80s", "2.7");
			} else if (processTime < 100) {
				AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_80_100s", "2.7");
			} else if (processTime < 130) {
				AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_100_130s", "2.7");
			} else if (processTime < 160) {
				AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_130_160s", "2.7");
			} else if (processTime < 200) {
				AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_160_200s", "2.7");
			} else {
				// Any time of 200 s or more goes into this last bucket.
				AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_200s", "2.7");
			}
		} else {
			owner.onExportFailed(targetPath);
		}
	}

}
