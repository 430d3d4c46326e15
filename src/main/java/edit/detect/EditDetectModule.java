/*
 * Coordinates face and body detection for the video editing host. Detectors come from
 * DetectorManager. setDetectParams attaches a rotation and a listener to them, and startDetect
 * starts the work once. The two inner listeners post UI-thread tasks for each frame. On cancel,
 * each sets its done flag and releases its detector. updateDetectState reports to the host once
 * both flags are set; otherwise it restarts or re-queues each detector. The inherited first and
 * second fields are used as the host activity and its ExportSession.
 */
package edit.detect;

import android.util.Log;

import app.cut.callback.MultiTaskRunnable;
import app.detect.video.VideoFrameDecoder;
import app.beauty3.ExportSession;
import app.enhance.dialog.InitTask;
import app.util2.ThreadUtils;
import app.util2.UriUtils;
import app.video.VideoDecoder2;
import app.video.export.SwitchTask;
import app.video.player.TaskRunnable2;

import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.prilaren.prettyo.detect.video.DetectorManager;

import geometry.EdgeRef;

public final class EditDetectModule extends EdgeRef {

    public final FaceDetectListener faceListener;
    public final BodyDetectListener bodyListener;
    public boolean detectStarted;
    /**
     * Stays -1 until getFrameCount first runs. After that it holds the first computed result,
     * which is always positive because of the fallback.
     */
    public int cachedFrameCount = -1;
    public int lastFrameIndex = 0;
    public boolean faceDetected;
    public boolean bodyDetected;
    public boolean paused;

    public EditDetectModule(EnhanceVideoActivity host) {
        super(host, 3);
        faceListener = new FaceDetectListener();
        bodyListener = new BodyDetectListener();
    }

    /**
     * Returns frame rate times the clip length in seconds, capped at one second. For example, 30
     * fps with 2,500,000 µs gives 30, and with 500,000 µs gives 15. A missing player yields a
     * negative product, so the fallback of 10 is used. That fallback is cached as well, so later
     * calls never recompute.
     */
    public final int getFrameCount() {
        if (cachedFrameCount > 0) {
            return cachedFrameCount;
        }
        long duration = ((ExportSession) second).getCurrentPosition();
        VideoDecoder2 player = ((ExportSession) second).player;
        // duration is in microseconds, capped at one second
        int frameCount = (int) ((player != null ? player.getFrameRate() : -1) * Math.min(duration / 1000000f, 1f));
        cachedFrameCount = frameCount > 0 ? frameCount : 10;
        return cachedFrameCount;
    }

    /**
     * For content or file URIs, the detector is looked up by the host's videoPath instead of
     * detectPath. If no detector exists for the type and path, nothing is set.
     */
    public final void setDetectParams(int type, String detectPath, int rotation, VideoFrameDecoder.FrameListener listener) {
        if (UriUtils.isContentOrFileUri(detectPath)) {
            VideoFrameDecoder decoder = DetectorManager.getDetector(type, ((EnhanceVideoActivity) first).videoPath);
            if (decoder != null) {
                decoder.rotation = rotation;
                decoder.listener = listener;
            }
        } else {
            VideoFrameDecoder decoder = DetectorManager.getDetector(type, detectPath);
            if (decoder != null) {
                decoder.rotation = rotation;
                decoder.listener = listener;
            }
        }
    }

    /**
     * The flag makes repeated calls no-ops, so the fixed runnable is submitted to ThreadUtils at
     * most once per module.
     */
    public final void startDetect() {
        if (detectStarted) {
            return;
        }
        detectStarted = true;
        ThreadUtils.execute(butterknife.internal.a_2.o);
    }

    /**
     * Skipped once DetectorManager reports released. Otherwise it reattaches detector type 3 to
     * the host video with the current rotation and a null listener, then queues a frame task on
     * thirdDetector.
     */
    public final void stopDetect() {
        if (!DetectorManager.released) {
            setDetectParams(3, ((EnhanceVideoActivity) first).videoPath, ((ExportSession) second).getRotation(), null);
            DetectorManager.thirdDetector.postFrameTask();
        }
    }

    /**
     * Once both detections have finished, it marks the host done and asks it to report. Otherwise,
     * for each detector still present: if its hand flag is false, the detector is reset to its
     * first frame; if the other kind is still running, a frame task is queued instead.
     */
    public final void updateDetectState(boolean handBody, boolean handFace) {
        if (bodyDetected && faceDetected) {
            ((EnhanceVideoActivity) first).detectFinished = true;
            ((EnhanceVideoActivity) first).reportDetectionResult();
        } else {
            // A body result that already finished counts as handBody being true, so firstDetector
            // is not reset after body detection ends.
            boolean hand = handBody || bodyDetected;
            if (DetectorManager.firstDetector != null) {
                if (!hand) {
                    DetectorManager.firstDetector.firstFrame = true;
                } else if (!faceDetected) {
                    DetectorManager.firstDetector.postFrameTask();
                }
            }
            if (DetectorManager.secondDetector != null) {
                if (!handFace) {
                    DetectorManager.secondDetector.firstFrame = true;
                } else if (!bodyDetected) {
                    DetectorManager.secondDetector.postFrameTask();
                }
            }
        }
    }

    /**
     * Receives secondDetector callbacks. Frames go to the UI thread as task kind 2, and
     * cancellation finishes body detection.
     */
    public final class BodyDetectListener implements VideoFrameDecoder.FrameListener {
        /** The module this listener reports to, for the tasks it posts. */
        public final EditDetectModule owner = EditDetectModule.this;

        /**
         * The frame timestamp is handed to the UI-thread task. Nothing is posted once the host is
         * gone.
         */
        @Override
        public final void onFrame(final long time) {
            if (isHostGone()) {
                return;
            }
            ((EnhanceVideoActivity) first).runOnUiThread(new TaskRunnable2(this, time, 2));
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onProgress(int progress) {
        }

        /**
         * A failure only logs. bodyDetected stays false, so updateDetectState keeps treating body
         * detection as pending.
         */
        @Override
        public final void onFailure() {
            Log.d("EditDetectModule", "body onDetectFailed: ");
        }

        @Override
        public final void onCancel() {
            // Set before the host check, so body detection counts as finished even when the host
            // is already gone.
            bodyDetected = true;
            if (isHostGone()) {
                return;
            }
            DetectorManager.releaseDetector(DetectorManager.secondDetector);
            ((EnhanceVideoActivity) first).runOnUiThread(new InitTask(this, 9));
        }

    }

    /**
     * Mirrors BodyDetectListener for face detection. It uses firstDetector, posts frames as
     * MultiTaskRunnable kind 3, and finishes through SwitchTask kind 17.
     */
    public final class FaceDetectListener implements VideoFrameDecoder.FrameListener {
        /** The module this listener reports to, for the tasks it posts. */
        public final EditDetectModule owner = EditDetectModule.this;

        @Override
        public final void onFrame(final long time) {
            if (isHostGone()) {
                return;
            }
            ((EnhanceVideoActivity) first).runOnUiThread(new MultiTaskRunnable(this, time, 3));
        }

        @Override
        public final void onComplete() {
        }

        @Override
        public final void onProgress(int progress) {
        }

        @Override
        public final void onFailure() {
            Log.d("EditDetectModule", "face onDetectFailed: ");
        }

        @Override
        public final void onCancel() {
            // Set before the host check, so face detection counts as finished even if the host is
            // gone.
            faceDetected = true;
            if (isHostGone()) {
                return;
            }
            DetectorManager.releaseDetector(DetectorManager.firstDetector);
            ((EnhanceVideoActivity) first).runOnUiThread(new SwitchTask(this, 17));
        }

    }

}
