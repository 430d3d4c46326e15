/*
 * Drives a video export: decoder callbacks draw each decoded frame through the session into an EGL
 * surface that feeds the video encoder, pass audio to the audio encoder, and finish the muxer at
 * the end. Setup runs in the order prepare, configureEncoder, startEncoder: prepare takes the
 * session's decoder as source, configureEncoder builds encoders on the already assigned muxer, and
 * startEncoder binds the encoder's input surface. The task receives frame progress and is cleared
 * once completion or a seek is handled, so its follow-up is posted once. A shared lock orders
 * muxer finishing against frame notification.
 */
package app.render;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.os.Build;
import android.util.Log;
import android.util.Size;

import app.asset.GlUtil;
import app.beauty3.ExportSession;
import app.beauty3.TextureCopyFilter;
import app.dispatch4.PendingTaskRunnable;
import app.dispatch4.TaskRunnable;
import egl.EglWindowSurface;
import app.util2.ThreadUtils;
import app.video.VideoDecoder2;
import video.edit.ExportModule.ExportTaskImpl;
import media.encoder.AudioEncoder;
import media.encoder.BaseEncoder;
import media.encoder.VideoEncoder;
import muxer2.MuxerWriter;

public final class VideoExportDrawer implements VideoDecoder2.Listener {

    public ExportTask task;
    public EglWindowSurface encoderInputSurface;
    public VideoDecoder2 videoSource;
    public MuxerWriter muxer;
    public ExportSession session;
    /**
     * Set after the first frame is presented; until then onAudioData returns false without queuing
     * audio.
     */
    public boolean frameReady;
    public int outWidth;
    public int outHeight;
    /**
     * Guards muxer finishing against the encoder wake-up in presentFrame.
     */
    public final Object lock = new Object();

    public VideoExportDrawer(ExportSession session) {
        this.session = session;
    }

    /**
     * The muxer is finished under the lock, then the encoder surface is released and nulled, so
     * later presentFrame calls log and return instead of drawing.
     */
    public final void finishEncoder(boolean audio) {
        synchronized (lock) {
            if (muxer != null) {
                muxer.finish(audio);
            }
        }
        if (encoderInputSurface != null) {
            encoderInputSurface.release();
            encoderInputSurface = null;
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStep() {

    }

    @Override
    public void onProgress(long progress, final long all, long dt, long step, long stepTimestamp, boolean stepComplete) {

    }

    @Override
    public void onTimestamp(long timestamp) {

    }

    @Override
    public void onFrame(long time, long p, long step, long dt) {
        ExportTask t = task;
        if (t != null) {
            t.onFrame(time);
        }

    }

    @Override
    public void onSeekComplete(long timestamp) {
        ExportTask t = task;
        if (t != null) {
            ExportTaskImpl e = (ExportTaskImpl) t;
            // A completed seek ends the export: the task's follow-up is posted after 400 ms and
            // the task cleared so onFrame stops forwarding, then the encoder finishes with false.
            ThreadUtils.postDelayed(new TaskRunnable(e, 16), 400L);
            task = null;
        }
        finishEncoder(false);
    }


    @Override
    public boolean onAudioData(byte[] data, long time) {
        try {
            AudioEncoder encoder = muxer.audioEncoder;
            if (encoder == null) {
                return true;
            }
            // Audio is held back until a video frame has been presented; with no audio encoder, or
            // on an exception, the method returns true.
            if (frameReady) {
                return encoder.enqueueRawData(data, data.length, time);
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public void onTextureUpdated(SurfaceTexture texture, long timestamp) {
        try {
            session.setTimestamp(timestamp);
            TextureCopyFilter preStage = session.preStage();
            if (texture != null) {
                texture.getTransformMatrix(preStage.transformMatrix);
            }
            session.draw(outWidth, outHeight);
            // Converts to nanoseconds for eglPresentationTimeANDROID, treating the timestamp as
            // microseconds: 40000 becomes 40,000,000.
            long ts = timestamp * 1000;
            presentFrame(ts);
            frameReady = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFinished() {
        // The muxer is finished with true before the follow-up carrying e.captured is posted 500
        // ms later.
        finishEncoder(true);
        if (task != null) {
            ExportTask t = task;
            ExportTaskImpl e = (ExportTaskImpl) t;
            String path = e.captured;

            ThreadUtils.postDelayed(new PendingTaskRunnable(e, path, 7),
                    500L);
            task = null;
        }
    }

    public final void prepare() throws Exception {

        // The seek counter is bumped and the previous decoder flagged finished. Then, with pending
        // seeks cancelled, the session's decoder becomes the source, with this drawer as its listener.
        session.seekCounter++;
        session.seekPending = false;
        VideoDecoder2 previous = session.player;
        if (previous != null) {
            previous.finished = true;
        }
        session.cancelSeeks();
        (videoSource = session.player).listener = this;
        videoSource.unmuteAudio();

        int width = videoSource.width;
        int height = videoSource.height;
        // Rotations of 90 or 270 degrees swap width and height with an XOR swap: 1920x1080 at 90
        // becomes 1080x1920.
        if (videoSource.rotation % 180 != 0) {
            width ^= height;
            height ^= width;
            width ^= height;
        }
        Size outSize = new Size(width, height);
        outSize.getWidth();
        outSize.getHeight();
    }

    private static final String TAG = "VideoExportDrawer";

    public final void configureEncoder(Context context, int width, int height, final boolean hasAudio) throws Exception {

        VideoEncoder encoder = null;
        try {
            // -1 marks an unknown bitrate, in which case the encoder gets
            // videoSource.getBitrate(context) instead of the track's KEY_BIT_RATE.
            int i = -1;
            MediaFormat decoderTrack = videoSource.decoder != null ? videoSource.decoder.trackFormat : null;
            if (decoderTrack != null) {
                try {
                    if (decoderTrack.containsKey(MediaFormat.KEY_BIT_RATE)) {
                        i = decoderTrack.getInteger(MediaFormat.KEY_BIT_RATE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int videoFrameRate = videoSource.getFrameRate();

            // A frame rate of zero or less falls back to 25.
            int frameRate = videoFrameRate <= 0 ? 25 : videoFrameRate;
            // 增加颜色空间设置
            int colorStandard = -1;
            MediaFormat colorTrack = videoSource.decoder != null ? videoSource.decoder.trackFormat : null;
            // KEY_COLOR_STANDARD is only read on Android N and later; otherwise the encoder gets
            // -1.
            if (colorTrack != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    && colorTrack.containsKey(MediaFormat.KEY_COLOR_STANDARD)) {
                colorStandard = colorTrack.getInteger(MediaFormat.KEY_COLOR_STANDARD);
            }
            encoder = new VideoEncoder(width, height, frameRate, i == -1 ? videoSource.getBitrate(context) : i, muxer);
            encoder.colorStandard = colorStandard;

            encoder.prepare();

            AudioEncoder encoder2 = hasAudio ? new AudioEncoder(muxer) : null;


            muxer.videoEncoder = encoder;
            muxer.audioEncoder = encoder2;
            muxer.signalEndOfStream();
            // Output size comes from the encoder rather than the width and height passed in, and
            // later sets the draw size and viewport.
            outWidth = encoder.width;
            outHeight = encoder.height;
            // The aspect ratio follows the displayed orientation: a 1920x1080 source rotated 90
            // degrees gives 1080/1920 = 0.5625.
            RectF dstRectF = GlUtil.computeFitRect(outWidth, outHeight, (videoSource.rotation % 180 == 0) ? (1.0f * videoSource.width / videoSource.height) : ((1.0f * videoSource.height / videoSource.width)), 1.E-3f);
            dstRectF.width();
            dstRectF.height();
        } catch (Exception e) {
            // On failure a created encoder is released, the muxer finished with false and dropped,
            // and the exception rethrown.
            if (muxer != null) {
                if (encoder == null) {

                    muxer.finish(false);
                    muxer = null;
                } else {
                    encoder.release();
                    muxer.finish(false);
                    muxer = null;
                }

            }
            throw e;
        }

    }


    public final void startEncoder() throws Exception {
        // Needs configureEncoder first, since it wraps muxer.videoEncoder.inputSurface; the
        // surface shares the session GL thread's EGL core when there is one.
        EglWindowSurface eglWindowSurface = new EglWindowSurface(this.session.glThread != null ? this.session.glThread.eglCore : null,
                muxer.videoEncoder.inputSurface);
        encoderInputSurface = eglWindowSurface;

        // Made current so the session's following draws target the encoder surface; the session
        // listener is then cleared and the viewport set to the output size.
        encoderInputSurface.makeCurrent();
        this.session.listener = null;

        this.session.updateViewport(outWidth, outHeight);
    }

    /**
     * Task that receives export events; onLoaded is ignored and onFrame is routed to onProgress,
     * both final so subclasses override onProgress instead.
     */
    public abstract static class ExportTask extends com.android.billingclient.api.VideoEventListener {

        @Deprecated
        @Override
        public final void onLoaded(boolean ok) {
        }

        /** The muxer and encoders are set up; the export can start. */
        public void onPrepared() {
        }

        /** A frame at timeUs was drawn for the encoder (the drawer reports it through onFrame). */
        public void onProgress(long timeUs) {
        }

        /** The export file is complete. */
        public void onComplete() {
        }

        /** The export stopped without a file. */
        public void onFailed() {
        }

        @Override
        public final void onFrame(long timestampUs) {
            onProgress(timestampUs);
        }
    }

    /**
     * Stamps the presentation time, notifies the encoder, then swaps buffers to hand the frame
     * over; a failed swap is only logged.
     */
    public final void presentFrame(long displayTimeNanos) {
        if (encoderInputSurface == null) {
            Log.e(TAG, "notifyEncoder: encoderInputSurface is null");
            return;
        }
        EGLExt.eglPresentationTimeANDROID(encoderInputSurface.eglCore.eglDisplay, encoderInputSurface.eglSurface,
                displayTimeNanos);
        // Lock order is lock first, then inputLock.
        synchronized (lock) {
            // wake up threads waiting on the video encoder's lock
            BaseEncoder videoEncoder = muxer.videoEncoder;
            synchronized (videoEncoder.inputLock) {
                videoEncoder.inputLock.notifyAll();
            }
        }
        if (!EGL14.eglSwapBuffers(encoderInputSurface.eglCore.eglDisplay, encoderInputSurface.eglSurface)) {
            Log.d("GLSurface", "WARNING: swapBuffers() failed");
        }
    }

}
