/*
 * Drives the video detectors held in DetectorManager for the edit screen. It binds a frame
 * listener to a detector, seeks, pauses and resumes them, and forwards their results. faceListener
 * and bodyListener post per-frame work to the UI thread. On cancel they mark their detector done
 * and release it. They pass progress and completion to the FinishCallback, which must be an
 * ExportFinishListener because it is cast to one. Once faceDone or bodyDone is set, seeking and
 * resuming skip that detector.
 */
package video.edit;

import android.util.Log;

import app.cut.callback.MultiTaskRunnable;
import app.detect.video.FaceTrackVideoDecoder;
import app.detect.video.PortraitSegmentVideoDecoder;
import app.detect.video.VideoDetectDecoder;
import app.detect.video.VideoFrameDecoder;
import app.enhance.dialog.TaskRunnable;
import app.util2.ThreadUtils;
import app.util2.UriUtils;
import app.video.VideoDecoder2;
import app.video.export.SwitchTask;

import com.velnoza.enhancefox.activity.album.MediaTaskRunnable;
import com.prilaren.prettyo.activity.video.VideoEditActivity;
import com.prilaren.prettyo.detect.video.DetectorManager;

public final class DetectModule extends ActivityModule {
    public boolean started;

    public int lastIndex = 0;

    public FinishCallback callback;

    /**
     * Set by the matching listener's onCancel; seekDetectors and resumeDetectors then leave that
     * detector alone.
     */
    public boolean faceDone;
    public boolean bodyDone;
    public boolean paused;
    /**
     * Cached result of getFrameCount; -1 means not yet computed.
     */
    public int frameCount = -1;

    @Override
    public final void onPause() {}

    @Override
    public final void release() {
        this.started = true;
        ThreadUtils.execute(butterknife.internal.a_2.o);
    }

    /**
     * The count is the decoder frame rate times the current position in millions of units, capped
     * at 1. For example, rate 30 at position 500000 gives 15, and any position of 1000000 or more
     * gives 30. With no decoder the rate stays -1, so the result is not positive and falls back to
     * 10. Once it is positive, the cached value is returned without reading the engine again.
     */
    public final int getFrameCount() {
        if (this.frameCount > 0) return this.frameCount;

        int frameRate = -1;

        long t = this.engine.getCurrentPosition();

        VideoDecoder2 decoder = this
                .engine
                .player;

        if (decoder != null) {
            frameRate = decoder.getFrameRate();
        }

        this.frameCount = (int) (frameRate * Math.min((float) t / 1000000.0f, 1.0f));
        if (this.frameCount <= 0) {
            this.frameCount = 10;
        }
        return this.frameCount;
    }

    public final void startDetection(
            int type,
            String path,
            int rotation,
            VideoFrameDecoder.FrameListener listener
    ) {
        // Content and file URIs are replaced by the activity's srcPath; other paths are passed
        // through as given.
        String pathOrUri = UriUtils.isContentOrFileUri(path)
                ? this.activity.srcPath : path;

        VideoFrameDecoder decoder = DetectorManager.getDetector(
                type,
                pathOrUri
        );

        // When DetectorManager has no detector for this type and path, the rotation and listener
        // are not applied.
        if (decoder == null) return;

        decoder.rotation = rotation;
        decoder.listener = listener;
    }

    public final void seekDetectors(long t) {
        FaceTrackVideoDecoder decoder = DetectorManager.firstDetector;

        // Face and body detectors are seeked only until they are done; the portrait segmenter is
        // always seeked. Each gets a zero-length range at t.
        if ((decoder != null) && !this.faceDone) {
            decoder.seeking = false;
            decoder.setRange(t, t);
        }

        VideoDetectDecoder decoder2 = DetectorManager.secondDetector;

        if ((decoder2 != null) && !this.bodyDone) {
            decoder2.seeking = false;
            decoder2.seekRange(t, t);
        }

        PortraitSegmentVideoDecoder decoder3 = DetectorManager.fourthDetector;
        if (decoder3 != null) {
            decoder3.seeking = false;
            decoder3.setRange(t, t);
        }
    }

    /**
     * Resets the body, face and segment detectors, skipping any that are null.
     */
    public final void pauseAll() {
        VideoFrameDecoder decoder = DetectorManager.secondDetector;
        if (decoder != null) {
            decoder.reset();
        }

        VideoFrameDecoder decoder2 = DetectorManager.firstDetector;
        if (decoder2 != null) {
            decoder2.reset();
        }

        VideoFrameDecoder decoder3 = DetectorManager.fourthDetector;
        if (decoder3 != null) {
            decoder3.reset();
        }
    }

    /**
     * Does nothing once DetectorManager is released. The type-3 detector is set up with no
     * listener before the third detector's frame task is posted.
     */
    public final void startPreDetect() {
        if (DetectorManager.released) return;

        startDetection(
                3,
                this.activity.srcPath,
                this.engine.getRotation(),
                null
        );

        DetectorManager.thirdDetector.postFrameTask();
    }

    public final void resumeDetectors(boolean faceEnabled, boolean bodyEnabled) {
        // Nothing to resume once both detectors are done.
        if (this.bodyDone && this.faceDone) return;

        // Face detection also runs whenever body detection is done, even if faceEnabled is false;
        // e.g. bodyDone true with faceEnabled false still posts the face frame task.
        boolean runFace = this.bodyDone || faceEnabled;

        VideoFrameDecoder decoder = DetectorManager.firstDetector;

        if (decoder != null) {
            // A disabled detector gets firstFrame set instead of a frame task; an enabled one
            // posts only if not yet done.
            if (!runFace) {
                decoder.firstFrame = true;
            } else if (!this.faceDone) {
                decoder.postFrameTask();
            }
        }

        decoder = DetectorManager.secondDetector;
        if (decoder != null) {
            if (!bodyEnabled) {
                decoder.firstFrame = true;
            } else if (!this.bodyDone) {
                decoder.postFrameTask();
            }
        }
    }

    public DetectModule(VideoEditActivity activity) {
        super(activity);
    }

    /**
     * Face results: onComplete and onProgress reach the export module through the callback.
     * onCancel marks face done. onFrame hands the frame time to a UI-thread task.
     */
    public final VideoFrameDecoder.FrameListener faceListener = new ResumeCallback() {
        @Override
        public final void onComplete() {
            DetectModule.FinishCallback callback = DetectModule.this.callback;
            if (callback != null) {
                ((ExportFinishListener) callback).onFaceFinished();
            }
        }

        @Override
        public final void onFailure() {
            Log.d("EditDetectModule", "face onDetectFailed: ");
        }

        @Override
        public final void onCancel() {
            // faceDone is set before the gone check, so seeking and resuming stop even after the
            // activity closes.
            DetectModule.this.faceDone = true;
            if (!DetectModule.this.isGone()) {
                DetectorManager.releaseDetector(DetectorManager.firstDetector);
                DetectModule.this.activity.runOnUiThread(new TaskRunnable(this, 10));
            }
        }

        @Override
        public final void onFrame(long j) {
            if (DetectModule.this.isGone()) return;

            DetectModule detectModule = DetectModule.this;

            detectModule.activity.runOnUiThread(
                    new MediaTaskRunnable(this, j, 6)
            );
        }

        @Override
        public final void onProgress(int total) {
            // Stores the face percent on the export module, then refreshes on the UI thread;
            // skipped when no callback is set or the activity is gone.
            DetectModule.FinishCallback callback = DetectModule.this.callback;
            if (callback != null) {
                ExportFinishListener exportFinishListener = (ExportFinishListener) callback;
                if (!exportFinishListener.owner.isGone()) {
                    exportFinishListener.owner.faceProgress = total;
                    exportFinishListener.owner.activity.runOnUiThread(new SwitchTask(exportFinishListener, 19));
                }
            }
        }
    };

    /**
     * Body results, mirroring faceListener: progress goes to bodyProgress, cancel sets bodyDone
     * and releases the second detector, and frames are posted to the UI thread.
     */
    public final VideoFrameDecoder.FrameListener bodyListener = new Listener() {

        @Override
        public final void onCancel() {
            DetectModule.this.bodyDone = true;
            if (!DetectModule.this.isGone()) {
                DetectorManager.releaseDetector(DetectorManager.secondDetector);
                DetectModule.this.activity.runOnUiThread(new SwitchTask(this, 18));
            }
        }

        @Override
        public final void onProgress(int total) {
            DetectModule.FinishCallback callback = DetectModule.this.callback;
            if (callback != null) {
                ExportFinishListener exportFinishListener = (ExportFinishListener) callback;
                if (!exportFinishListener.owner.isGone()) {
                    exportFinishListener.owner.bodyProgress = total;
                    exportFinishListener.owner.activity.runOnUiThread(new app.video.export.TaskRunnable(exportFinishListener, 20));
                }
            }
        }

        @Override
        public final void onFrame(long j) {
            if (DetectModule.this.isGone()) return;

            DetectModule.this.activity.runOnUiThread(
                    new MultiTaskRunnable(this, j, 4)
            );
        }

        @Override
        public final void onFailure() {
            Log.d("EditDetectModule", "body onDetectFailed: ");
        }

        @Override
        public final void onComplete() {
            DetectModule.FinishCallback callback = DetectModule.this.callback;
            if (callback != null) {
                ((ExportFinishListener) callback).onBodyFinished();
            }
        }
    };

    /** The face listener's type: a posted task reaches the module through detectModule. */
    public abstract class ResumeCallback implements VideoFrameDecoder.FrameListener {
        public final DetectModule detectModule = DetectModule.this;
    }

    /** The body listener's type: a posted task reaches the module through outer or owner. */
    public abstract class Listener implements VideoFrameDecoder.FrameListener {
        public final DetectModule outer = DetectModule.this;
        public final DetectModule owner = DetectModule.this;
    }

    /**
     * Marker type with no methods; the listeners cast it to ExportFinishListener before calling
     * it.
     */
    public interface FinishCallback {
    }
}
