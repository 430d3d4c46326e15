/*
 * Drives playback of one decoded video onto a render thread and a SurfaceHolder view. The
 * constructor creates a RenderThread, registers this object as its callback and messages its
 * handler; surfaceCreated, surfaceChanged and surfaceDestroyed then hand the view's surface and
 * size to that thread. The current VideoDecoder2 lives in player, installed by the load tasks once
 * release7 has torn the previous one down. Texture updates become requestRender calls, and
 * onFrameAvailable copies the texture transform into the preStage filter before drawing. Callback
 * events are relayed to the optional listener, audio bytes go to the AudioPlayer's track, and
 * seeks run as tasks on a lazily created seek thread.
 */
package app.beauty3;

import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.util.Size;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.core.util.Consumer;

import app.asset.GlUtil;
import app.dispatch3.TaskDispatcher;
import app.dispatch4.PendingTaskRunnable;
import app.render.RenderThread;
import app.video.VideoDecoder2;
import app.video.VideoDecoder;
import app.video.player.TaskRunnable;

import audio.AudioPlayer;

import com.prilaren.vavcomposition.audio.AudioMixer;

import java.util.Objects;

public final class ExportSession extends FilterPipeline implements VideoDecoder2.Listener, SurfaceHolder.Callback, RenderThread.RenderCallback {
    /**
     * Set to true each time nextSeekId hands out an id.
     */
    public volatile boolean seekPending;
    /**
     * Last seek id handed out by nextSeekId; it cycles through 1 to 128.
     */
    public volatile int seekCounter;
    /**
     * View size as last reported by surfaceChanged and returned by getPreviewSize;
     * onFrameAvailable draws with the inherited viewWidth and viewHeight instead.
     */
    public int viewWidth3;
    public int viewHeight3;
    /**
     * Created together with seekHandler in ensureSeekThread and cleared together in release7, both
     * under this object's lock.
     */
    public HandlerThread seekThread;
    public Handler seekHandler;
    /**
     * Null when nothing is loaded, so almost every method checks it before use.
     */
    public VideoDecoder2 player;
    /**
     * Only created by initAudioOutput when the player's mixer reports f() above 0; while null,
     * setVolume and onAudioData do nothing.
     */
    public AudioPlayer audioOutput;
    public com.android.billingclient.api.VideoEventListener listener;
    /**
     * True between onGlSurfaceCreated and onGlSurfaceDestroyed.
     */
    public volatile boolean glSurfaceReady = false;
    /** A video is loaded and ready to play; isLoading while it is being loaded (the editor's load sets both). */
    public volatile boolean isPrepared;
    public volatile boolean isLoading;
    public RenderThread glThread;

    /**
     * The callback is set before message 0 is sent so the render thread can already call back
     * while handling it; if the thread has no handler yet, no message is sent.
     */
    public ExportSession() {
        RenderThread sharedRenderThread = new RenderThread();
        glThread = sharedRenderThread;
        sharedRenderThread.callback = this;
        Handler glHandler = sharedRenderThread.handler;
        if (glHandler != null) {
            glHandler.sendMessage(glHandler.obtainMessage(0));
        }
    }

    /**
     * Asks the render thread to draw the player's texture; forceRender skips the dispatching
     * check, so a frame is drawn even while paused. Does nothing without a player, texture or
     * render thread.
     */
    public final void postFrame(final boolean forceRender) {
        if (player != null && (forceRender || !player.dispatching) && player.getSurfaceTexture() != null && glThread != null) {
            glThread.requestRender(player.getSurfaceTexture());
        }
    }

    /**
     * Like postFrame but uses requestFrame and never forces, so nothing is requested while the
     * player is dispatching.
     */
    public final void postFrameWhenPlaying() {
        if (player != null && !player.dispatching && player.getSurfaceTexture() != null && glThread != null) {
            glThread.requestFrame(player.getSurfaceTexture());
        }
    }

    /**
     * The null token makes removeCallbacksAndMessages drop every message and runnable still
     * waiting on the render thread's handler.
     */
    public final void cancelPendingRenders() {
        if (glThread != null) {
            Handler glHandler = glThread.handler;
            if (glHandler != null) {
                glHandler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Re-bases the player's pacing clock on the next decoded frame (after a seek or on resume), so
     * the frames that follow are timed from there.
     */
    public final void resetClock() {
        if (player != null) {
            player.clockReset = true;
        }
    }

    /**
     * Cancels any pending seeks.
     */
    public final void cancelSeeks() {
        if (seekHandler != null) {
            seekHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Synchronized so two concurrent seekAsync calls cannot start two threads, and so release7,
     * which clears the fields under the same lock, never races with creation.
     */
    public final synchronized void ensureSeekThread() {
        if (seekHandler == null) {
            seekThread = new HandlerThread("SeekThread");
            seekThread.start();
            seekHandler = new Handler(seekThread.getLooper());
        }
    }

    /**
     * Returns the size of the currently loaded video, or (0, 0) if not loaded.
     */
    public final Size getVideoSize() {
        if (player != null) {
            Size size2 = new Size(player.width, player.height);
            // A rotation of 90 or 270 swaps the axes: a 1920x1080 video with rotation 90 is
            // reported as 1080x1920; 0 and 180 keep it as is.
            if (player.rotation % 180 != 0) {
                size2 = new Size(size2.getHeight(), size2.getWidth());
            }
            return size2;
        }
        return new Size(0, 0);
    }

    public final long getCurrentPosition() {
        return player != null ? player.durationUs : 0;
    }

    public final int getRotation() {
        return player != null ? player.rotation : 0;
    }

    public final boolean isPaused() {
        return player != null && player.dispatching;
    }

    public final void updateViewport(int i, int i2) {
        Size videoSize = getVideoSize();
        // The view is fitted to the video's aspect ratio, for example 1920/1080 = 1.78; with no
        // player the size is (0, 0) and the ratio becomes 0f/0, which is NaN.
        RectF fitRect = GlUtil.computeFitRect(i, i2, (float) videoSize.getWidth() / videoSize.getHeight(), 0.01f);
        setViewport((int) fitRect.width(), (int) fitRect.height(), i, i2);
    }

    public final void initAudioOutput() {
        boolean hasAudio;
        try {
            // An exception here is only logged and audioOutput stays unset.
            hasAudio = player != null && player.audioMixer != null && player.audioMixer.f() > 0;
            if (hasAudio) {
                audioOutput = new AudioPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops the audio output and frees its track (after a queued release, PendingTaskRunnable kind 10). */
    public final void releaseAudio() {
        // The track is released after stopping and the field cleared, so setVolume and onAudioData
        // skip audio from then on.
        if (audioOutput != null) {
            audioOutput.stopPlayback();
            if (audioOutput.track != null) {
                audioOutput.track.release();
            }
            audioOutput = null;
        }
    }

    /**
     * Stops the current decoder and frees its surface resources.
     */
    public final void release7() {
        // The seek thread is quit first, so queued seeks stop and a later ensureSeekThread builds
        // a fresh thread.
        synchronized (this) {
            if (seekThread != null) {
                seekThread.quit();
                seekThread = null;
                seekHandler = null;
            }
        }
        if (player != null) {
            player.finished = true;
            VideoDecoder2 decoder = player;
            decoder.finished = true;
            decoder.dispatching = false;
            decoder.stopped = false;
            // finished is set, stopped cleared and waiters on lock woken before stopDecoding, so
            // the frame task blocked on lock sees stopped cleared and ends instead of staying
            // blocked.
            synchronized (decoder.lock) {
                decoder.lock.notifyAll();
            }
            decoder.stopDecoding();
            // The decoder's own lock keeps other synchronized users out while the codec, its
            // audio, the Surface and then the SurfaceTexture behind it are freed.
            synchronized (decoder) {
                VideoDecoder videoDecoder = decoder.decoder;
                if (videoDecoder != null) {
                    videoDecoder.release();
                    decoder.decoder = null;
                }
                decoder.releaseAudio();
                Surface surface = decoder.surface;
                if (surface != null) {
                    surface.release();
                    decoder.surface = null;
                }
                SurfaceTexture surfaceTexture = decoder.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                    decoder.surfaceTexture = null;
                }
                decoder.listener = null;
                decoder.prepared = false;
            }
            // Clearing player makes every later call a no-op until a load task installs a new
            // decoder.
            player = null;
        }
    }

    @Override
    public final void onGlSurfaceCreated() {
        Log.d("VideoDrawer", "onGLSurfaceCreated: ");
        glSurfaceReady = true;
        postFrameWhenPlaying();
        com.android.billingclient.api.VideoEventListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onSurfaceCreated();
        }
    }

    public final void setVolume(float f) {
        if (audioOutput != null && audioOutput.track != null) {
            // The volume is clamped to 0..1 and used for both channels: 1.5 becomes 1.0 and -0.2
            // becomes 0.0.
            float max = Math.min(1.0f, Math.max(0.0f, f));
            audioOutput.track.setStereoVolume(max, max);
        }
    }

    @Override
    public final void onFrame(long j, long j2, long j3, long j4) {
        com.android.billingclient.api.VideoEventListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onFrame(j);
        }
    }

    /**
     * Does nothing without a player. The new id is issued but not passed on; the seek itself runs
     * as a TaskRunnable of kind 6 on the single seek thread, so seeks run in the order posted and
     * cancelSeeks can drop those not yet started.
     */
    public final void seekAsync(Consumer<Boolean> callback) {
        if (player == null) {
            return;
        }
        nextSeekId();
        ensureSeekThread();
        this.seekHandler.post(new TaskRunnable(this, callback, 6));
    }

    /**
     * Posts to the GL thread.
     */
    @Override
    public final void queueRender(final Runnable runnable) {
        // The runnable is queued first and a render is then forced, so its effect is drawn even
        // while the player is dispatching.
        if (glThread != null) {
            glThread.queueEvent(runnable);
            postFrame(true);
        }
    }

    public final void stopPlayback() {
        // Unlike release7 this only halts audio and flags the decoder finished; the decoder and
        // its surfaces stay allocated.
        if (audioOutput != null) {
            audioOutput.stopPlayback();
        }
        if (player != null) {
            player.finished = true;
        }
    }

    @Override
    public final void onStep() {
        com.android.billingclient.api.VideoEventListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onStep();
        }
    }

    /**
     * Returns a new seek id between 1 and 128 and marks a seek as pending.
     */
    public final int nextSeekId() {
        // At 128 the counter drops back to 0, so the id after 128 is 1; from 127 the next id is
        // 128.
        seekCounter = seekCounter > 127 ? 0 : seekCounter;
        int seekId = ++seekCounter;
        seekPending = true;
        return seekId;
    }

    @Override
    public final void onGlContextReleased() {
        Log.d("VideoDrawer", "onGLContextShutdown: ");
        com.android.billingclient.api.VideoEventListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onGlContextReleased();
        }
    }

    /**
     * Wraps the runnable in a PendingTaskRunnable of kind 10 and, unlike queueRender, requests no
     * render.
     */
    @Override
    public final void queueRelease(final Runnable runnable) {
        if (glThread != null) {
            glThread.queueEvent(new PendingTaskRunnable(this, runnable, 10));
        }
    }

    @Override
    public final void onGlSurfaceDestroyed() {
        Log.d("VideoDrawer", "onGLSurfaceDestroyed: ");
        glSurfaceReady = false;
    }

    /**
     * Gets the preStage filter, copies the texture's transform matrix into it, then draws at the
     * inherited view size. A null texture keeps the previous matrix; any exception is logged and
     * the frame skipped.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            TextureCopyFilter drawVideoFilter = preStage();
            Objects.requireNonNull(drawVideoFilter);
            if (surfaceTexture != null) {
                surfaceTexture.getTransformMatrix(drawVideoFilter.transformMatrix);
            }
            draw(viewWidth, viewHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues without requesting a render; the load tasks use this to queue their setup work.
     */
    @Override
    public final void queueDraw(final Runnable runnable) {
        if (glThread != null) {
            glThread.queueEvent(runnable);
        }
    }

    /**
     * The timestamp j is ignored; only a render of the given texture is requested.
     */
    @Override
    public final void onTextureUpdated(final SurfaceTexture surfaceTexture, long j) {
        if (glThread != null) {
            glThread.requestRender(surfaceTexture);
        }
    }

    /**
     * Wraps the runnable in a TaskDispatcher of kind 12 before queueing it on the render thread.
     */
    @Override
    public final void queueStop(Runnable runnable) {
        if (glThread != null) {
            glThread.queueEvent(new TaskDispatcher(this, runnable, 12));
        }
    }

    /**
     * Only j, j2 and z are forwarded; j3 to j5 are dropped.
     */
    @Override
    public final void onProgress(long j, long j2, long j3, long j4, long j5, boolean z) {
        com.android.billingclient.api.VideoEventListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onRangeChanged(j, j2, z);
        }
    }

    /**
     * Returns true in every case, whether the bytes were written, dropped or the write threw; a
     * write covers the whole array.
     */
    @Override
    public final boolean onAudioData(byte[] bArr, long j) {
        // Data arriving while the track is not initialized is dropped.
        if (audioOutput != null && audioOutput.track != null && audioOutput.track.getState() == AudioTrack.STATE_INITIALIZED) {
            AudioPlayer audioPlayer = audioOutput;
            Objects.requireNonNull(audioPlayer);
            try {
                if (audioPlayer.track != null) {
                    audioPlayer.track.write(bArr, 0, bArr.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    @Override
    public final void onSeekComplete(long j) {
        com.android.billingclient.api.VideoEventListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onSeekComplete();
        }
    }

    @Override
    public final void onStart() {
        com.android.billingclient.api.VideoEventListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onPlaybackStart();
        }
    }

    @Override
    public final void onFinished() {
        com.android.billingclient.api.VideoEventListener listener1 = this.listener;
        if (listener1 != null) {
            listener1.onFinished();
        }
    }

    /**
     * Stores the size for getPreviewSize, then refits the video into it.
     */
    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Log.d("VideoDrawer", "surfaceChanged: ");
        viewWidth3 = width;
        viewHeight3 = height;
        updateViewport(width, height);
    }

    /**
     * The surface is set on the render thread before message 3 is sent, so it is in place when the
     * thread handles that message.
     */
    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Log.d("VideoDrawer", "surfaceCreated: ");
        if (glThread != null) {
            glThread.surface = surfaceHolder.getSurface();
            Handler glHandler = glThread.handler;
            if (glHandler != null) {
                glHandler.sendMessage(glHandler.obtainMessage(3));
            }
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.d("VideoDrawer", "surfaceDestroyed: ");
        if (glThread != null) {
            Handler glHandler = glThread.handler;
            if (glHandler != null) {
                glHandler.sendMessage(glHandler.obtainMessage(1));
            }
        }
    }

    public final long getDuration() {
        return player != null ? player.getCurrentTime() : 0;
    }

    /**
     * Reads (0, 0) until surfaceChanged has run.
     */
    @Override
    public final Size getPreviewSize() {
        return new Size(viewWidth3, viewHeight3);
    }

    /**
     * Passes the timestamp to the inherited setTimestamp.
     */
    @Override
    public final void onTimestamp(long j) {
        this.setTimestamp(j);
    }

    @Override
    public final void onGlContextCreated() {
        Log.d("VideoDrawer", "onGLContextCreated: ");
    }
}
