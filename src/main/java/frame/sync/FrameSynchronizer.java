package frame.sync;

import android.opengl.EGLSurface;
import android.os.Message;

import java.util.concurrent.Semaphore;

import app.worker.WorkerThread2;
import egl.EglCore;
import gl.TextureDrawer;
import media.yuv.YuvDecoder;

/**
 * Keeps decoded video frames in step with rendering. Its output surface is created on the render
 * thread (DispatchRunnable2's default kind: eglCore.createWindowSurface, then made current).
 * Seeks (SeekTask) start decodes on the decode thread; each decode returns one of the two
 * freeSlots permits when it ends. The frames decoded so far span pendingTime to pendingSeek
 * (-1 in both: nothing decoded yet).
 */
public class FrameSynchronizer {
    public EglCore eglCore;
    public EGLSurface eglSurface;

    public YuvDecoder decoder;
    public SeekListener seekListener;

    /** Time of the frame last asked for, and the seek target last taken. */
    public volatile long lastFrameTime = -1;
    public volatile long lastTime = -1;
    /** The decoded range; FrameListener widens it as frames arrive. */
    public volatile long pendingTime = -1;
    public volatile long pendingSeek = -1;
    /** Sync mode 1 decodes around the target (decodePre/decodePost), mode 0 decodes to it. */
    public volatile boolean syncPending;
    public volatile int syncMode;
    /** True while decodePre runs: its frames lie before the target. */
    public volatile boolean decodePending;
    public volatile long lastRenderTime;
    public int viewWidth;
    public int viewHeight;

    public final Semaphore freeSlots = new Semaphore(2);
    public final WorkerThread2 decodeThread = new WorkerThread2("FrameSyncDecode");
    public final WorkerThread2 renderThread = new WorkerThread2("FrameSyncRender");
    public TextureDrawer drawer;

    /** Marks the callback the decoder reports frames to (an EventRelay targeting this). */
    public interface SyncListener {
    }

    /** Told when a seek has been shown; TaskRunnable2's default kind reads it. */
    public interface SeekListener {
    }

    public final boolean canDecode() {
        return decoder != null && decoder.codec != null && decoder.running;
    }

    /** Runs task on the render thread as message what with arg1 = arg. */
    public final void postOnRender(int what, int arg, Runnable task) {
        if (renderThread.handler != null) {
            Message message = renderThread.handler.obtainMessage(what, arg, 0, task);
            renderThread.handler.sendMessage(message);
        }
    }

    /** Seeks to the sync frame before timeUs and decodes up to the frame shown at timeUs. */
    public final void decodePre(long timeUs) {
        decodeThread.postWithWhat(0, () -> {
            try {
                decodePending = true;
                if (canDecode()) {
                    decoder.seekTo(timeUs);
                    int state;
                    do {
                        state = decoder.decodeBefore(timeUs, false);
                    } while (state != 2 && state != 3 && canDecode());
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                decodePending = false;
                freeSlots.release(1);
            }
        });
    }

    /** Decodes on from the current position to the first frame after timeUs. */
    public final void decodePost(long timeUs) {
        decodeThread.postWithWhat(1, () -> {
            try {
                if (canDecode()) {
                    int state;
                    do {
                        state = decoder.decodeAfter(timeUs);
                    } while (state != 2 && state != 3 && canDecode());
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                freeSlots.release(1);
            }
        });
    }

    /** Decodes on from the current position until the frame at (or just past) timeUs is shown. */
    public final void decodeNormal(long timeUs) {
        decodeThread.postWithWhat(2, () -> {
            try {
                if (canDecode()) {
                    int state;
                    do {
                        state = decoder.decodeFrame(timeUs, false);
                    } while (state != 2 && state != 3 && canDecode());
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                freeSlots.release(1);
            }
        });
    }
}
