/*
 * One class serves three callback roles, and its four fields mean something different in each. As
 * a frame callback it finishes a face-animation export: it checks that the activity is alive,
 * commits the temporary file to the target path by renaming it, stores the duration and logs an
 * elapsed-time bucket. As a queued task it records a failed batch and reschedules its transport
 * context. As a lazy-value callback it hands session data to a native component. The constructor
 * must match the role, because each method casts the fields to its own types.
 */
package app.click;

import analytics.AnalyticsHelper;
import nativecrash.NativeComponent;
import inject.LazyValue;
import inject.ValueProvider;
import app.dispatch.FaceAnimExporter;
import events.TransportContext;
import sync.TaskQueue;
import app.scheduling.config.BackendScheduler;
import app.session.SessionListener;

import java.io.File;

public final class ProcessCallback implements
        FaceAnimExporter.FrameCallback,
        TaskQueue.Task2,
        LazyValue.Callback {
    /**
     * Holds the export controller, the backend scheduler or the local id string, depending on the
     * role.
     */
    public final Object host;
    public final Object payload;
    public final Object path;
    public final long startTime;

    /**
     * Arguments map to the fields in order; the session constructor below uses a different
     * mapping.
     */
    public ProcessCallback(Object window, Object type, Object path, long time) {
        this.host = window;
        this.payload = type;
        this.path = path;
        this.startTime = time;
    }

    @Override
    public final void onFrameDrawn(boolean success, long resultDuration) {
        FaceAnimExportController controller = (FaceAnimExportController) this.host;
        File tempFile = (File) this.payload;
        String targetPath = (String) this.path;
        long exportStart = this.startTime;
        // Once the activity is finishing or destroyed, nothing happens, not even deleting the
        // temporary file.
        if (!controller.activity.isDestroyed() && !controller.activity.isFinishing()) {
            // A cancelled export deletes the temporary file without reporting failure. An
            // unsuccessful draw or a missing file also deletes it, and then reports failure.
            if (controller.exporter.cancelled || !success || !tempFile.exists()) {
                tempFile.delete();
                if (!controller.exporter.cancelled) {
                    controller.onExportFailed(targetPath);
                }
            } else if (tempFile.renameTo(new File(targetPath))) {
                controller.exportState = 3;
                controller.activity.project.projectFaceAnim.resultDuration = resultDuration;
                controller.finishExport();
                // Integer division truncates, so 59.9 s counts as 59 and lands in the 40–60
                // bucket. Upper bounds are exclusive, and 200 s or more goes to the last bucket.
                long elapsedSeconds = (System.currentTimeMillis() - exportStart) / 1000L;
                if (elapsedSeconds < 20L) {
                    AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_0_20s", "2.7");
                } else if (elapsedSeconds < 40L) {
                    AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_20_40s", "2.7");
                } else if (elapsedSeconds < 60L) {
                    AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_40_60s", "2.7");
                } else if (elapsedSeconds < 80L) {
                    AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_60_80s", "2.7");
                } else if (elapsedSeconds < 100L) {
                    AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_80_100s", "2.7");
                } else if (elapsedSeconds < 130L) {
                    AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_100_130s", "2.7");
                } else if (elapsedSeconds < 160L) {
                    AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_130_160s", "2.7");
                } else if (elapsedSeconds < 200L) {
                    AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_160_200s", "2.7");
                } else {
                    AnalyticsHelper.logEventWithValue("FA编辑页_处理总时长_200s", "2.7");
                }
            } else {
                controller.onExportFailed(targetPath);
            }
        }
    }

    @Override
    public final Object execute() {
        BackendScheduler scheduler = (BackendScheduler) this.host;
        Iterable requests = (Iterable) this.payload;
        TransportContext request = (TransportContext) this.path;
        long delay = this.startTime;
        // The failed batch stays stored (marked failed) before its context is scheduled again at
        // now plus delay. For example, a clock at 1000 with delay 500 makes it due at 1500.
        scheduler.store.recordFailure(requests);
        scheduler.store.setNextRunTime(request, scheduler.clock.getTime() + delay);
        return null;
    }

    @Override
    public final void onAvailable(ValueProvider provider) {
        NativeComponent component = (NativeComponent) provider.get();
        String sessionPath = (String) this.path;
        String localId = (String) this.host;
        long sessionStart = this.startTime;
        SessionListener listener = (SessionListener) this.payload;
        component.prepare(sessionPath, localId, sessionStart, listener);
    }

    /**
     * Stores the path, the local id in host, the start time, and the listener in payload, which is
     * the layout onAvailable reads.
     */
    public ProcessCallback(String path, String localId, long startTime, SessionListener listener) {
        this.path = path;
        this.host = localId;
        this.startTime = startTime;
        this.payload = listener;
    }
}
