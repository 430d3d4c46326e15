package jobs;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import com.prilaren.vavcomposition.export.ExportParams;

import java.util.concurrent.TimeUnit;

import app.export.ExportCallback;
import app.export.VideoExporter;
import egl.EglCore;
import gl.GlTexture;
import gl.GlTexture2;

/**
 * The frame stage of the four-stage export that ActivityActionRunnable kind 12 starts (kind 15, the
 * one posted): on a GL context shared with exporter.eglCore (the encode stage's, ExporterTask mode
 * 1), it draws the exporter's Renderer at params.frameRate from 0 up to params.durationUs into the
 * textures of the frame ring, the last one marked endOfStream. The slot at readIndex is the one
 * being drawn; the encode stage takes the slots behind it. A failure ends the export (state 2,
 * EndCause 1006).
 */
public final class ExportJob implements Runnable {
    private static final String TAG = "GLVideoExporter";

    public final VideoExporter exporter;
    public final int kind;

    public ExportJob(VideoExporter exporter, int kind) {
        this.exporter = exporter;
        this.kind = kind;
    }

    @Override
    public void run() {
        VideoExporter e = exporter;
        ExportParams params = e.exportParams;
        EglCore eglCore = null;
        EGLSurface surface = null;
        GlTexture target = null;
        boolean rendererStarted = false;
        try {
            eglCore = new EglCore(e.eglCore.sharedContext, 0);
            surface = eglCore.createSurface();
            eglCore.makeCurrent(surface);
            target = new GlTexture();
            if (!target.init()) {
                throw new RuntimeException("glGenFramebuffers failed");
            }
            rendererStarted = true;
            e.renderer.init(params, params.width, params.height);
            long durationUs = params.durationUs;
            for (long index = 0; ; index++) {
                long timeUs = (long) (index * 1_000_000.0 / params.frameRate);
                if (timeUs >= durationUs) {
                    break;
                }
                VideoExporter.ExportFrame frame = nextSlot(e);
                if (frame == null) {
                    return;
                }
                if (frame.texture == null) {
                    frame.texture = new GlTexture2();
                    if (!frame.texture.init(params.width, params.height)) {
                        throw new RuntimeException("texture init failed");
                    }
                }
                target.attach(frame.texture);
                target.bind();
                e.renderer.renderFrame(target, timeUs);
                target.unbind();
                // GLES 2 has no fence: the texture is complete before the encode stage samples it.
                GLES20.glFinish();
                frame.timeUs = timeUs;
                frame.endOfStream = (long) ((index + 1) * 1_000_000.0 / params.frameRate) >= durationUs;
                ExportCallback cb = e.callback;
                if (cb != null) {
                    cb.onProgress(timeUs, durationUs);
                }
            }
            // Moving on frees the last slot drawn for the encode stage.
            nextSlot(e);
        } catch (Throwable t) {
            Log.e(TAG, "runDecode: ", t);
            synchronized (e.stateLock) {
                e.state = 2;
            }
            e.notifyEnd(1006, "render failed", t, null);
        } finally {
            try {
                if (rendererStarted) {
                    e.renderer.release();
                }
            } catch (Exception ex) {
                Log.e(TAG, "release: ", ex);
            }
            if (eglCore != null) {
                // Only the framebuffer goes: the ring textures stay for the encode stage, and the
                // display stays up for its context.
                if (target != null && target.framebufferId != 0) {
                    GLES20.glDeleteFramebuffers(1, new int[]{target.framebufferId}, 0);
                }
                eglCore.makeNothingCurrent();
                if (surface != null) {
                    eglCore.releaseSurface(surface);
                }
                EGL14.eglDestroyContext(eglCore.eglDisplay, eglCore.sharedContext);
                EGL14.eglReleaseThread();
            }
            e.decodeDone = true;
        }
    }

    /** Waits for the slot after readIndex to be free of the encode stage and takes it; null once state is not 1. */
    private static VideoExporter.ExportFrame nextSlot(VideoExporter e) throws InterruptedException {
        e.queueLock.lock();
        try {
            int next = (e.readIndex + 1) % e.capacity;
            while (e.state == 1 && next == e.writeIndex) {
                e.queueNotFull.await(50L, TimeUnit.MILLISECONDS);
            }
            if (e.state != 1) {
                return null;
            }
            e.readIndex = next;
            e.queueNotEmpty.signalAll();
            return e.frames.get(next);
        } finally {
            e.queueLock.unlock();
        }
    }
}
