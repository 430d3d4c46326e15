/*
 * A single Runnable type that carries a target object and a long value, with kind choosing the job
 * run() does. The jobs are streaming mixed audio for VideoPlayer2 (0), animating a saved-dialog
 * view from a countdown (1), and finishing body detection once every frame has a result (2). They
 * also include starting preview playback on the GL surface (4) and reporting a finished seek (any
 * other kind, 3 included, since it has no case). The target is cast to the type each kind expects,
 * so callers must pair kind and target correctly or run() throws ClassCastException.
 */
package app.video.player;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.applovin.exoplayer2.a.x_2;
import com.velnoza.enhancefox.activity.EnhanceVideoActivity;
import com.velnoza.enhancefox.activity.ShareActivity;
import com.velnoza.enhancefox.view.dialogview.SavedDialogView;
import com.prilaren.prettyo.detect.video.DetectCachePaths;
import com.prilaren.prettyo.detect.video.DetectorManager;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.util.concurrent.CountDownLatch;

import cache.DetectResultCache;
import callback.SeekCallback;
import app.core.DelegatingRunnable;
import edit.detect.EditDetectModule;
import player.SeekCompleteListener;
import exporter.SyncController;
import app.listeners.DeferredTask;
import app.detect.video.VideoDetectDecoder;
import preview.PreviewController;
import frame.sync.FrameSynchronizer;
import app.dispatch4.TaskRunnable;
import app.util2.ThreadUtils;

public final class TaskRunnable2 implements Runnable {
    public final int kind;
    /**
     * Cast in run() by kind to VideoPlayer2, SavedDialogView.ShowTimer,
     * EditDetectModule.BodyDetectListener, PreviewController or FrameSynchronizer.
     */
    public final Object target;
    /**
     * A start or seek time in microseconds for most kinds; for kind 1 it is the countdown's
     * milliseconds left.
     */
    public final long argUs;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                VideoPlayer2 outer = (VideoPlayer2) this.target;
                long timeUs = this.argUs;
                AudioMixer audioMixer = outer.audioMixer;

                // With no mixer there is nothing to play, so the task exits at once.
                if (audioMixer == null) {
                    return;
                }

                // Without an AudioTrack the whole case is skipped and the latch is not replaced.
                if (outer.audioTrack != null) {
                    // The mixer's monitor is held for the whole playback loop, so other code
                    // synchronizing on the same mixer waits until playback stops.
                    synchronized (audioMixer) {
                        if (!outer.audioEnabled || !outer.running || outer.audioMixer.getAudioCount() <= 0) {
                            return;
                        } else {
                            // A fresh latch for each run; it opens only after the track is stopped
                            // and flushed, so a waiter knows the track is idle.
                            outer.playLatch = new CountDownLatch(1);
                            outer.audioTrack.play();
                            outer.audioMixer.prepare(timeUs);

                            // frames written so far, 4 bytes per frame at 44100 Hz
                            int sample = 0;

                            while (outer.running) {
                                // Read time is start plus played frames in microseconds, computed
                                // in long: after 22050 frames from timeUs 2,000,000 it asks for
                                // 2,000,000 + 22050*1,000,000/44100 = 2,500,000.
                                byte[] bytes = outer.audioMixer.readNextFrame(sample * 1000000L / 44100L + timeUs);

                                // A null or empty read writes nothing and leaves the clock still;
                                // the loop keeps polling until running is cleared.
                                if (bytes != null && bytes.length != 0) {
                                    sample += bytes.length / 4;
                                    outer.audioTrack.write(bytes, 0, bytes.length);
                                }
                            }

                            // Errors from stop or flush are swallowed so the latch below is still
                            // counted down.
                            try {
                                outer.audioTrack.stop();
                                outer.audioTrack.flush();
                            } catch (Exception ignored) {
                            }
                            outer.playLatch.countDown();
                        }
                    }
                }
            }
            break;
            case 1: {
                SavedDialogView.ShowTimer timer = (SavedDialogView.ShowTimer) this.target;
                long millisUntilFinished = this.argUs;
                Activity context;
                // Only a ShareActivity host that is neither finishing nor destroyed is animated;
                // any other context skips the update.
                if (timer.outer.getContext() instanceof ShareActivity) {
                    context = (ShareActivity) timer.outer.getContext();
                } else {
                    context = null;
                }
                if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                    // offset is how far the countdown is above 1500 ms: with 1750 ms left, alpha
                    // is 1 − 250/500 = 0.5 and scale 1 − 250/1000 = 0.75, and both reach 1 at 1500
                    // ms.
                    float offset = millisUntilFinished - 1500.0F;
                    float scale = 1.0F - offset / 1000.0F;
                    timer.view.setAlpha(1.0F - offset / 500.0F);
                    timer.view.setScaleX(scale);
                    timer.view.setScaleY(scale);
                    timer.outer.setVisibility(View.VISIBLE);
                }
            }
            break;
            case 2: {
                EditDetectModule.BodyDetectListener detectListener = (EditDetectModule.BodyDetectListener) this.target;
                long timeUs = this.argUs;
                ((EnhanceVideoActivity) detectListener.owner.first).notifyFrameDetected(timeUs, 2);
                EditDetectModule module = detectListener.owner;
                // paused is set before any work, so this completion runs once, and only after
                // the cache holds at least one result per frame.
                if (!module.paused && module.second != null
                        && DetectResultCache.results.size() >= module.getFrameCount()
                        && !((EnhanceVideoActivity) module.first).isFinishing()) {
                    module.paused = true;
                    int index = 0;
                    int maxCount = 0;
                    // Reads each cached result's first entry as a count and keeps the largest,
                    // stopping once that exceeds 1 or after frameCount + 1 entries.
                    for (float[] result : DetectResultCache.results.values()) {
                        int next = index + 1;
                        if (index > module.getFrameCount()) {
                            break;
                        }
                        if (result != null && result.length > 0) {
                            // The cast truncates, so a first entry of 1.9 counts as 1.
                            maxCount = Math.max((int) result[0], maxCount);
                            if (maxCount > 1) {
                                break;
                            }
                        }
                        index = next;
                    }
                    // Built once and run by whichever branch below needs it.
                    TaskRunnable finishTask = new TaskRunnable(module, 15);
                    // With no detections the finish task runs and updateDetectState is not called.
                    if (maxCount == 0) {
                        finishTask.run();
                        return;
                    }
                    // With maxCount above 1 in mode 1, or exactly 1 in mode 0, only updateDetectState
                    // runs. With exactly 1 in mode 1, a second detector not in mode 1 is released
                    // first and the finish task is deferred to a worker thread.
                    if ((maxCount <= 1 || module.lastFrameIndex != 1) && (maxCount != 1 || module.lastFrameIndex != 0)) {
                        // For maxCount 2 with lastFrameIndex 0 the outer test passes and the else
                        // branch runs the finish task directly.
                        if (maxCount == 1 && module.lastFrameIndex == 1) {
                            VideoDetectDecoder model = DetectorManager.secondDetector;
                            // A second detector already in mode 1 needs no release, so the finish
                            // task runs now.
                            if (model != null && model.detectMode == 1) {
                                finishTask.run();
                            } else {
                                DetectorManager.releaseDetector(model);
                                DeferredTask deferredTask = new DeferredTask(module, 1, finishTask, 1);
                                String modelPath = DetectCachePaths.bodyCachePath;
                                ThreadUtils.execute(new DelegatingRunnable(deferredTask, 1));
                            }
                        } else {
                            finishTask.run();
                        }
                    }
                    // Reached on every path except maxCount 0, including when the finish task was
                    // only queued.
                    module.updateDetectState(true, false);
                }
            }
            break;
            case 4: {
                PreviewController controller = (PreviewController) this.target;
                long timeUs = this.argUs;
                // Playback starts only when the GL core, the EGL surface and the output surface
                // all exist; otherwise the task does nothing.
                if (controller.glCore != null && controller.eglSurface != null && controller.surface != null) {
                    try {
                        try {
                            // eglSurface is made current first, so engine setup and play run with
                            // that surface bound.
                            controller.glRenderer.makeCurrent(controller.eglSurface);
                            controller.initRenderEngine();
                            controller.play(timeUs, controller.endPosition);
                        } catch (Exception e) {
                            Log.e("PreviewController", "play: ", e);
                            try {
                                // On failure glEglSurface is made current again; an error there is
                                // only logged.
                                controller.glRenderer.makeCurrent(controller.glEglSurface);
                            } catch (Throwable inner) {
                                Log.e("PreviewController", "play: ", inner);
                            }
                        }
                    } catch (Throwable t) {
                        throw t;
                    }
                }
            }
            break;
            default: {
                FrameSynchronizer frameSync = (FrameSynchronizer) this.target;
                long timeUs = this.argUs;

                // Seek completion is reported only when the synchronizer says it can decode.
                if (frameSync.canDecode()) {
                    Log.e("OfFrameVideoSynchronize", "ppppp:callSeekCompletion: " + frameSync.lastTime + "  " + timeUs);
                    FrameSynchronizer.SeekListener seekListener = frameSync.seekListener;
                    if (seekListener != null) {
                        long duration = frameSync.decoder.durationUs;
                        // The seek listener must be a SeekCallback whose target is a
                        // SyncController; its completion listener, when set, receives the seek
                        // time.
                        SeekCompleteListener completeListener = ((SyncController) ((SeekCallback) seekListener).target).listener;
                        if (completeListener != null) {
                            ((x_2) completeListener).onSeekComplete(timeUs);
                        }
                    }
                }
            }
        }

    }

    /**
     * Argument order is target, value, kind, unlike the order of the fields.
     */
    public TaskRunnable2(Object target, long argUs, int kind) {
        this.kind = kind;
        this.target = target;
        this.argUs = argUs;
    }
}
