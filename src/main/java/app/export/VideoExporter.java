package app.export;

import android.media.MediaCodec;
import android.media.MediaMuxer;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;
import android.view.Surface;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.export.ExportParams;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import egl.EglCore;
import egl.EglWindow;
import frame.BufferFrame;
import gl.GlTexture2;
import gl.TextureDrawer;
import media.codec.AacEncoder;
import media.codec.MuxerWrapper;
import media.codec.SurfaceEncoder;

/**
 * Writes one video file: the video Renderer draws each frame (at params.frameRate, from 0 up to
 * params.durationUs) onto the input surface of an H.264 encoder, the AudioFrameSource's PCM goes
 * to an AAC encoder, and MuxerWrapper muxes both into params.outputPath. The work runs on an
 * "Export VEnc" thread; progress and the end (EndCause 1000 done, 1001 cancelled, 1003 encoder
 * setup failed, 1006 other error) reach the ExportCallback from that thread.
 */
public class VideoExporter {
    /** Debug switch of the export threads (extra logging); off. */
    public static boolean debug;

    private static final String TAG = "GLVideoExporter";
    /** AacEncoder takes 44100 Hz 16-bit stereo: 4 bytes a sample frame. */
    private static final int AUDIO_RATE = 44100;
    private static final int AUDIO_FRAME_BYTES = 4;

    public final Object stateLock = new Object();
    /** 0 idle or ended, 1 exporting. */
    public int state;
    public ExportParams exportParams;
    public ExportCallback callback;
    public Renderer renderer;
    public AudioFrameSource audioInput;
    public Future<?> renderFuture;
    /** One thread renders, encodes and muxes, so every stage ends with renderFuture's task. */
    public Future<?> videoEncodeFuture, audioEncodeFuture, muxFuture;
    public volatile boolean cancelled;

    // The separate-step export: ExporterTask (mode 1) encodes the frames queued in the texture
    // ring, TaskRunnable kind 27 encodes the audio, SwitchTask kind 27 (runExport(VideoExporter))
    // muxes both. State 2 there means failed, 3 finished.
    /** EglCore makes GLES 2 contexts, which have no fence sync; a GLES 3 producer sets this. */
    public static volatile boolean supportsFence;
    public MediaCodec encoder;
    public MediaCodec audioEncoder;
    public Surface inputSurface;
    public volatile boolean encoderStarted;
    public EglCore eglCore;
    public EGLSurface eglSurface;
    public final FrameRenderer frameRenderer = new FrameRenderer();
    public MediaCodec.BufferInfo bufferInfo;
    public MediaCodec.BufferInfo audioBufferInfo;
    public AudioFormat audioFormat;
    public long audioSampleCount;
    /** The ring of frames handed from the renderer to the encode step; -1: none read yet. */
    public int capacity = 4;
    public final List<ExportFrame> frames = new ArrayList<>();
    public volatile int writeIndex;
    public volatile int readIndex = -1;
    public final ReentrantLock queueLock = new ReentrantLock();
    public final Condition queueNotEmpty = queueLock.newCondition();
    public final Condition queueNotFull = queueLock.newCondition();
    public final Object doneLock = new Object();
    public boolean frameSubmitted, finished, videoDrained;
    public final Object audioLock = new Object();
    public boolean audioReady, audioInputDone;
    public EndCause endCause;

    // The four-stage start (ActivityActionRunnable kind 12, after exportParams, callback, the
    // inputs, eglCore and state 1 are set): jobs.ExportJob kind 15 draws the frames into the ring,
    // ExporterTask mode 1 encodes them, TaskRunnable kind 27 the audio, SwitchTask kind 27 muxes.
    public volatile boolean decodeDone, renderDone, encodeDone, audioDone, audioEncodeDone, muxDone;
    public Future<?> decodeFuture, audioFuture;
    public final ExecutorService decodeExecutor = stageExecutor(null);
    public final ExecutorService renderExecutor = stageExecutor(NamedThreadFactory.exportVideoFactory);
    public final ExecutorService audioExecutor = stageExecutor(ExportAudioThreadFactory.INSTANCE);
    public final ExecutorService muxExecutor = stageExecutor(app.video.player.NamedThreadFactory.MUX_THREAD_FACTORY);

    /** One thread a stage, let go after 10 s idle so an exporter that is dropped holds none. */
    private static ExecutorService stageExecutor(ThreadFactory factory) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 10L, TimeUnit.SECONDS,
                new LinkedBlockingQueue<>(), factory != null ? factory : Executors.defaultThreadFactory());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /** One slot of the ring: a rendered texture, its time, its fence (0: none) and the end mark. */
    public static final class ExportFrame {
        public GlTexture2 texture;
        public long fence;
        public long timeUs;
        public boolean endOfStream;
    }

    /** Draws a ring texture over the encoder surface for the encode step. */
    public static final class FrameRenderer {
        private TextureDrawer drawer;
        private GlTexture2 input;
        private int width, height;

        public void init() {
            drawer = new TextureDrawer(0);
        }

        public void prepare() {
            GLES20.glDisable(GLES20.GL_DEPTH_TEST);
            GLES20.glDisable(GLES20.GL_BLEND);
        }

        public void setSize(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public void setInputTexture(String name, GlTexture2 texture) {
            input = texture;
        }

        /** Draws the input with the vertex matrix (identity when null). */
        public void drawFrame(float[] matrix) {
            GLES20.glViewport(0, 0, width, height);
            drawer.draw(matrix, input.id);
        }
    }

    public VideoExporter() {
        for (int i = 0; i < capacity; i++) {
            frames.add(new ExportFrame());
        }
    }

    /** The video drawn into the export and the audio muxed with it (null for none). */
    public void setInputs(Renderer renderer, AudioFrameSource audioInput) {
        this.renderer = renderer;
        this.audioInput = audioInput;
    }

    public void setSources(Renderer renderer, AudioFrameSource audioInput) {
        setInputs(renderer, audioInput);
    }

    public void setPipeline(Renderer renderer, AudioFrameSource audioInput) {
        setInputs(renderer, audioInput);
    }

    public void prepare(Renderer renderer, AudioFrameSource audioInput) {
        setInputs(renderer, audioInput);
    }

    /** Starts the export of the inputs set before; does nothing while one is running. */
    public void start(ExportParams params, ExportCallback callback) {
        synchronized (stateLock) {
            if (state == 1) {
                return;
            }
            state = 1;
        }
        this.exportParams = params;
        this.callback = callback;
        this.cancelled = false;
        this.endCause = null;
        FutureTask<Object> task = new FutureTask<>(this::runExport, null);
        renderFuture = videoEncodeFuture = audioEncodeFuture = muxFuture = task;
        // Named as NamedThreadFactory.exportVideoFactory names it; that factory is not used here
        // because its other kind ties it to the preview classes.
        new Thread(task, "Export VEnc").start();
    }

    public void export(ExportParams params, ExportCallback callback) {
        start(params, callback);
    }

    public void startExport(ExportParams params, ExportCallback callback) {
        start(params, callback);
    }

    /** Stops a running export; its callback then gets EndCause 1001. */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Detaches the callback and stops a running export. The export thread frees the encoders, GL
     * and inputs it set up.
     */
    public void release() {
        callback = null;
        cancelled = true;
    }

    public void cleanup() {
        release();
    }

    /** Ends the separate-step export (state 3): its loops stop and every waiter wakes. */
    public void finish() {
        synchronized (stateLock) {
            state = 3;
        }
        cancelled = true;
        queueLock.lock();
        try {
            queueNotEmpty.signalAll();
            queueNotFull.signalAll();
        } finally {
            queueLock.unlock();
        }
        synchronized (doneLock) {
            doneLock.notifyAll();
        }
        synchronized (audioLock) {
            audioLock.notifyAll();
        }
    }

    /** Reports the first end of the separate-step export to the callback; later ones are dropped. */
    public void notifyEnd(int errCode, String msg, Throwable e, Object extra) {
        synchronized (stateLock) {
            if (endCause != null) {
                return;
            }
            endCause = new EndCause(errCode, msg, e);
        }
        ExportCallback cb = callback;
        if (cb != null) {
            cb.onEnd(exportParams, endCause);
        }
    }

    /**
     * Frees the video encoder, its input surface and EGL surface. A running export first waits (at
     * most 3 s) for the mux step to drain the encoder's last output.
     */
    public void releaseEncoder() {
        synchronized (doneLock) {
            long deadline = System.currentTimeMillis() + 3000;
            while (encoderStarted && !videoDrained && state == 1 && System.currentTimeMillis() < deadline) {
                try {
                    doneLock.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        if (eglSurface != null && eglCore != null) {
            eglCore.releaseSurface(eglSurface);
            eglSurface = null;
        }
        if (encoder != null) {
            try {
                if (encoderStarted) {
                    encoder.stop();
                }
                encoder.release();
            } catch (Exception e) {
                Log.e(TAG, "releaseEncoder: ", e);
            }
            encoder = null;
        }
        encoderStarted = false;
        if (inputSurface != null) {
            inputSurface.release();
            inputSurface = null;
        }
    }

    /**
     * The mux step of the separate-step export: writes what the video and audio encoders put out
     * to params.outputPath, starting the muxer once each track has its format, then reports the
     * end (1000 done, 1006 failed).
     */
    public static void runExport(VideoExporter e) {
        MediaMuxer muxer = null;
        boolean started = false;
        try {
            muxer = new MediaMuxer(e.exportParams.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int[] tracks = {-1, -1};
            boolean[] done = {false, !e.exportParams.hasAudio};
            while (e.state == 1 && !(done[0] && done[1])) {
                boolean idle = true;
                for (int t = 0; t < 2; t++) {
                    MediaCodec codec = t == 0 ? (e.encoderStarted ? e.encoder : null) : e.audioEncoder;
                    // Before the muxer starts only formats are taken, so no sample is lost.
                    if (done[t] || codec == null || (!started && tracks[t] >= 0)) {
                        continue;
                    }
                    int index = codec.dequeueOutputBuffer(info, 1000);
                    if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        tracks[t] = muxer.addTrack(codec.getOutputFormat());
                    } else if (index >= 0) {
                        idle = false;
                        ByteBuffer data = codec.getOutputBuffer(index);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0 && data != null) {
                            muxer.writeSampleData(tracks[t], data, info);
                        }
                        codec.releaseOutputBuffer(index, false);
                        if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            done[t] = true;
                        }
                    }
                }
                if (!started && tracks[0] >= 0 && (tracks[1] >= 0 || !e.exportParams.hasAudio)) {
                    muxer.start();
                    started = true;
                }
                if (done[0] && !e.videoDrained) {
                    synchronized (e.doneLock) {
                        e.videoDrained = true;
                        e.doneLock.notifyAll();
                    }
                }
                if (idle) {
                    synchronized (e.doneLock) {
                        if (!e.frameSubmitted && !e.finished) {
                            e.doneLock.wait(10);
                        }
                        e.frameSubmitted = false;
                    }
                }
            }
            if (started) {
                muxer.stop();
            }
            muxer.release();
            muxer = null;
            boolean ok;
            synchronized (e.stateLock) {
                ok = e.state == 1 && done[0] && done[1];
                if (ok) {
                    e.state = 3;
                }
            }
            e.notifyEnd(ok ? 1000 : 1001, ok ? null : "cancelled", null, null);
        } catch (Throwable t) {
            Log.e(TAG, "runExport: ", t);
            synchronized (e.stateLock) {
                e.state = 2;
            }
            e.notifyEnd(1006, "mux failed", t, null);
        } finally {
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (Exception ignored) {
                }
            }
            if (e.audioEncoder != null) {
                try {
                    e.audioEncoder.stop();
                } catch (Exception ignored) {
                }
                try {
                    e.audioEncoder.release();
                } catch (Exception ignored) {
                }
                e.audioEncoder = null;
            }
        }
    }

    private void runExport() {
        ExportParams params = exportParams;
        Renderer video = renderer;
        AudioFrameSource audio = audioInput;
        MuxerWrapper muxer = null;
        EglCore eglCore = null;
        EglWindow window = null;
        boolean rendererStarted = false;
        boolean audioPrepared = false;
        EndCause cause;
        int errCode = 1003;
        try {
            muxer = new MuxerWrapper(params.outputPath);
            SurfaceEncoder encoder = new SurfaceEncoder(muxer, params.width, params.height,
                    Math.max(1, Math.round(params.frameRate)));
            muxer.videoEncoder = encoder;
            if (audio != null && params.hasAudio) {
                audioPrepared = true;
                if (audio.getFormat() != null) {
                    muxer.audioEncoder = new AacEncoder(muxer);
                }
            }
            eglCore = new EglCore();
            window = new EglWindow(eglCore, encoder.inputSurface);
            window.makeCurrent();
            // The encoder may have fallen back to a smaller size than asked for.
            BufferFrame frame = new BufferFrame(eglCore, window.eglSurface, encoder.width, encoder.height) {
                @Override
                public void finish() {
                    // The exporter swaps the frame itself, after stamping its time.
                }
            };
            errCode = 1006;
            rendererStarted = true;
            video.init(params, encoder.width, encoder.height);
            muxer.notifyEncoders();

            ByteBuffer pcm = ByteBuffer.allocate(102400);
            int[] pcmBytes = new int[1];
            long audioFrames = 0;
            long durationUs = params.durationUs;
            for (long index = 0; !cancelled; index++) {
                long timeUs = (long) (index * 1_000_000.0 / params.frameRate);
                if (timeUs >= durationUs) {
                    break;
                }
                // Audio goes in up to the time of the frame about to be drawn.
                while (muxer.audioEncoder != null && !cancelled) {
                    long audioUs = audioFrames * 1_000_000L / AUDIO_RATE;
                    if (audioUs > timeUs) {
                        break;
                    }
                    pcm.clear();
                    pcmBytes[0] = 0;
                    audio.readSamples(pcm, pcmBytes, audioUs);
                    if (pcmBytes[0] <= 0) {
                        break;
                    }
                    byte[] data = new byte[pcmBytes[0]];
                    pcm.flip();
                    pcm.get(data);
                    muxer.audioEncoder.encode(data, data.length, audioUs);
                    audioFrames += data.length / AUDIO_FRAME_BYTES;
                }
                frame.bind();
                video.renderFrame(frame, timeUs);
                eglCore.setPresentationTime(window.eglSurface, timeUs * 1000L);
                eglCore.swapBuffers(window.eglSurface);
                encoder.wakeInput();
                ExportCallback cb = callback;
                if (cb != null) {
                    cb.onProgress(timeUs, durationUs);
                }
            }
            cause = cancelled ? new EndCause(1001, "cancelled", null) : new EndCause(1000, null, null);
        } catch (Throwable e) {
            Log.e(TAG, "runExport: ", e);
            cause = new EndCause(errCode, errCode == 1003 ? "encoder setup failed" : "export failed", e);
        }
        if (muxer != null && !stopMuxer(muxer) && cause.errCode == 1000) {
            cause = new EndCause(1006, "muxer did not finish", null);
        }
        try {
            if (rendererStarted) {
                video.release();
            }
            if (audioPrepared) {
                audio.release();
            }
        } catch (Exception e) {
            Log.e(TAG, "release: ", e);
        }
        if (eglCore != null) {
            if (window != null) {
                eglCore.releaseSurface(window.eglSurface);
            }
            eglCore.release();
        }
        synchronized (stateLock) {
            state = 0;
        }
        ExportCallback cb = callback;
        if (cb != null) {
            cb.onEnd(params, cause);
        }
    }

    /**
     * Ends both tracks and waits (at most 5 s) while the encoders drain and the muxer closes the
     * file; false when the muxer was still open and had to be closed here.
     */
    private static boolean stopMuxer(MuxerWrapper muxer) {
        muxer.stopMuxer(false);
        long deadline = System.currentTimeMillis() + 5000;
        synchronized (muxer.lock) {
            while (muxer.muxer != null && System.currentTimeMillis() < deadline
                    && (muxer.videoEncoder.running || (muxer.hasAudio() && muxer.audioEncoder.running))) {
                try {
                    muxer.lock.wait(100);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        if (muxer.muxer != null) {
            // An encoder still waiting for the other track gives up.
            muxer.finishing = true;
            muxer.releaseMuxer();
            return false;
        }
        return true;
    }
}
