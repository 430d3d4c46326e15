package app.export;

import android.util.Log;

import com.prilaren.vavcomposition.export.ExportParams;

import java.nio.ByteBuffer;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import egl.EglCore;
import egl.EglWindow;
import frame.BufferFrame;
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

    public VideoExporter() {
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
