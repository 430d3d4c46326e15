/*
 * Drives export of a face animation to an encoder across two threads. start creates an "export"
 * HandlerThread and posts an ExportRunnable. PredictFaceTask runs on that handler, hands GL work
 * to the texture view's GL thread, and postFrame chains the next prediction back onto the handler.
 * For each frame, writeFrame first feeds mixed audio up to the frame time. It then draws either
 * the flow-blended swap buffer or the plain texture, sets the presentation time, swaps, and wakes
 * the encoder's video input. encoderLock, audioLock and EGLlock guard the encoder, the mixer reads
 * and the EGL context.
 */
package app.dispatch;

import android.graphics.Bitmap;
import android.opengl.EGLExt;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.welnolix.perfectme.bean.FaceInfoAnimBean;
import com.welnolix.perfectme.view.texture.FaceAnimTextureView;
import com.velnoza.enhancefox.bean.faceAnim.FaceAnim;
import com.weltetec.offrame.player.opticalflow.OpticalFlowObj;
import com.prilaren.vavcomposition.audio.AudioMixer;

import buffer.SwapBuffer;
import egl.GlImageProcessor;
import fbo.FboHolder;
import java.io.File;
import java.util.LinkedList;
import muxer.BaseMuxer;
import app.gl.shader.OpticalFlowFrameShader;
import app.yuv.GrayscaleReader;

public final class FaceAnimExporter {
    private static final String TAG = "FaceAnimExporter";
    public final FaceAnimTextureView textureView;
    public final ProgressListener listener;

    public int width;
    public int height;
    public float fps;   //帧率
    public BaseMuxer encoder;
    public final Object encoderLock = new Object();
    public boolean exporting;
    public boolean cancelled;
    public FaceAnim faceAnim;//数据信息
    public Handler handler;

    public AudioMixer audioMixer;
    public LinkedList<Integer> audioTracks;
    public final Object audioLock = new Object();
    /**
     * Pre-incremented in addAudioTrack, so track ids start at 1.
     */
    public int trackIdGen = 0;
    /**
     * Counts audio sample frames already handed to the encoder; it is converted to microseconds at
     * 44100 per second and advanced by data.length / 4 per read.
     */
    public int feededSamples = 0;
    public GlImageProcessor EGLprocessor;
    public OpticalFlowFrameShader renderer;
    /**
     * Starts at the maximum so the first measured frame cost always replaces it.
     */
    public long minFrameCost = Long.MAX_VALUE;

    // gl scope for glThread
    public final SwapBuffer drawState = new SwapBuffer();
    /**
     * -1 means no texture yet; DrawFrameTask creates the texture on the first bitmap and stores it
     * here.
     */
    public int textureId = -1;
    public final Object EGLlock = new Object();

    /**
     * Created lazily by DrawFrameTask and resized each frame before renderFace reads through it.
     */
    public GrayscaleReader frameBuffer;

    public interface ProgressListener {
        void onProgress(float progress);
        void onTime(long remainTime);
    }

    public FaceAnimExporter(final FaceAnimTextureView textureView, final ProgressListener listener) {
        this.textureView = textureView;
        this.listener = listener;
    }

    /**
     * Creates the mixer and track list on first use, then registers the file under a fresh id: two
     * calls return 1 and then 2.
     */
    public final int addAudioTrack(final String path,
                                final long audioDurationUs, final long targetDurationUs,
                                final long audioStartTimeUs, final float volume) {
        if (audioMixer == null) {
            audioMixer = new AudioMixer();
        }

        if (audioTracks == null) {
            audioTracks = new LinkedList<>();
        }

        int tid = ++trackIdGen;
        audioTracks.add(tid);
        audioMixer.addSound(tid, path, audioDurationUs, targetDurationUs, audioStartTimeUs, volume, 1f, true);
        return tid;
    }

    /**
     * outputTimeNs here is already in nanoseconds, because writeFrame passes microseconds * 1000.
     * Any failure is logged and swallowed, so the caller continues.
     */
    public final void drawFrame(final SwapBuffer state, final long outputTimeNs) {
        try {
            synchronized (EGLlock) {
                EGLprocessor.eglHolder.makeCurrent(EGLprocessor.surface);

                // The renderer is created once with the export size taken from start.
                if (renderer == null) {
                    renderer = new OpticalFlowFrameShader();
                    renderer.width = width;
                    renderer.height = height;
                }

                GLES20.glViewport(0, 0, width, height);
                state.lock();
                try {
                    if (state.isReady()) {
                        state.progress = 0.5f;
                        renderer.drawWithFlow(state);
                    }
                } finally {
                    state.unlock();
                }
                // The presentation time must be set before swapBuffers so the frame submitted to
                // the encoder surface carries it.
                EGLExt.eglPresentationTimeANDROID(EGLprocessor.eglHolder.eglDisplay, EGLprocessor.surface, outputTimeNs);
                boolean swapResult = EGLprocessor.eglHolder.swapBuffers(EGLprocessor.surface);

                if (!swapResult) {
                    Log.d("GLSurface", "WARNING: swapBuffers() failed");
                }

                // Waking waiters on the video source's input lock lets the encoder side pick up
                // the newly swapped frame.
                synchronized (encoderLock) {
                    if (encoder != null) {
                        synchronized (encoder.videoSource.inputLock) {
                            encoder.videoSource.inputLock.notifyAll();
                        }
                    }
                }
            }
        } catch (Throwable tr) {
            Log.e(TAG, "drawFrame: ", tr);
        }
    }

    /**
     * Times are in microseconds. The method returns false only when outputTimeNs has reached
     * durationUs and a callback exists; otherwise it draws and returns true.
     */
    public final boolean writeFrame(boolean swapBuffer, long durationUs, long outputTimeNs, FrameCallback callback) {
        if (outputTimeNs >= durationUs && callback != null) {//已经写完所有的图片
            callback.onFrameDrawn(true, durationUs);
            return false;
        }

        if (audioMixer != null && audioMixer.getSoundCount() > 0) {
            // Audio time is derived from the sample count: 22050 samples give 500000 microseconds.
            long audioTimeUs = feededSamples * 1000000L / 44100;
            // Audio is fed until its clock passes the video time, or until the mixer returns null
            // or empty data.
            while (audioTimeUs <= outputTimeNs) {
                final byte[] data;
                synchronized (audioLock) {
                    data = audioMixer == null ? null : audioMixer.readFrame(audioTimeUs);
                }
                if (data != null && data.length > 0) {
                    try {
                        // Audio past durationUs is read and counted but not enqueued; enqueue
                        // failures are dropped, and the counter still advances.
                        if (audioTimeUs <= durationUs && encoder != null && encoder.audioSource != null) {
                            encoder.audioSource.enqueueRawData(data, data.length, audioTimeUs);
                        }
                    } catch (Exception ignore) {
                    }

                    feededSamples += data.length / 4;
                    audioTimeUs = feededSamples * 1000000L / 44100;
                } else {
                    break;
                }
            }
        }

        if (swapBuffer) {
            // With swapBuffer true, the flow-blended front/back pair is drawn instead of the plain
            // texture.
            drawFrame(drawState, outputTimeNs * 1000L);
        } else {
            int textureId = this.textureId;
            try {
                synchronized (EGLlock) {
                    EGLprocessor.eglHolder.makeCurrent(EGLprocessor.surface);

                    GLES20.glViewport(0, 0, width, height);
                    textureView.drawTexture(textureId, true);

                    EGLExt.eglPresentationTimeANDROID(EGLprocessor.eglHolder.eglDisplay, EGLprocessor.surface, outputTimeNs * 1000L);
                    boolean swapResult = EGLprocessor.eglHolder.swapBuffers(EGLprocessor.surface);

                    if (!swapResult) {
                        Log.d("GLSurface", "WARNING: swapBuffers() failed");
                    }

                    synchronized (encoderLock) {
                        if (encoder != null) {
                            synchronized (encoder.videoSource.inputLock) {
                                encoder.videoSource.inputLock.notifyAll();
                            }
                        }
                    }
                }
            } catch (Throwable tr) {
                Log.e(TAG, "drawFrame: ", tr);
            }
        }
        return true;
    }

    /**
     * The start frame is rendered into front and every later frame into back. The current texture
     * is drawn into that framebuffer, and its grayscale read-back is given to the flow object
     * along with the start and end flags.
     */
    public final void renderFace(OpticalFlowObj flowObj, boolean isStart, boolean isEnd, int width, int height) {
        FboHolder target;
        if (isStart) { //first frame
            target = drawState.front;
        } else {
            target = drawState.back;
        }
        target.bind(width, height);
        GLES20.glViewport(0, 0, width, height);
        textureView.filter.draw(null, textureId);
        target.unbind();
        flowObj.setYData(frameBuffer.read(target.getTexture()), width, height, isStart, isEnd);
    }

    public interface FrameCallback {
        void onFrameDrawn(boolean finished, long durationUs);
    }

    /**
     * Width, height and fps come from the frame and animation. Setting exporting to true makes
     * PredictFaceTask skip odd frame indices.
     */
    public final synchronized void start(File outputFile,
                           Bitmap frame, FaceAnim faceAnim, FaceInfoAnimBean faceInfoBean, FrameCallback callback) {
        this.width = frame.getWidth();
        this.height = frame.getHeight();
        this.faceAnim = faceAnim;
        this.fps = faceAnim.fps;
        exporting = true;

        HandlerThread handlerThread = new HandlerThread("export");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.post(new ExportRunnable(this, outputFile, callback, faceInfoBean, frame, 0));
    }

    /**
     * handler is assigned only in start, so calling this before start throws a
     * NullPointerException.
     */
    public final void postFrame(Bitmap frame, OpticalFlowObj mpUtil, long nativePtr, int totalFrame, long frameInterval, long durationUs, long outputTimeNs, FrameCallback callback) {
        handler.post(new PredictFaceTask(this, callback, durationUs, outputTimeNs, totalFrame, frame, mpUtil, nativePtr, frameInterval));
    }
}
