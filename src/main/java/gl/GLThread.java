package gl;

import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

import egl.EglCore;

/**
 * A thread that owns one EGL context, current on its own 1x1 offscreen surface, and runs the work
 * given to it with that context: Runnables passed to post or runOnGlThread, and messages 1001 on
 * handler whose obj is the Runnable to run. clearPending drops the work not yet started. The
 * owner releases it by setting released, posting the last GL work and quitting handlerThread.
 */
public class GLThread {
    public static final int MSG_RUN = 1001;

    public HandlerThread handlerThread;
    public Handler handler;
    public volatile EglCore eglCore;
    public volatile EGLSurface eglSurface;
    public volatile boolean released;

    public GLThread() {
        final CountDownLatch ready = new CountDownLatch(1);
        final RuntimeException[] failure = new RuntimeException[1];
        handlerThread = new HandlerThread("GLThread") {
            @Override
            protected void onLooperPrepared() {
                // The context is made on this thread and stays current here.
                try {
                    eglCore = new EglCore();
                    eglSurface = eglCore.createSurface();
                    eglCore.makeCurrent(eglSurface);
                } catch (RuntimeException e) {
                    failure[0] = e;
                } finally {
                    ready.countDown();
                }
            }
        };
        handlerThread.start();
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        if (failure[0] != null) {
            handlerThread.quit();
            throw failure[0];
        }
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_RUN && msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        };
    }

    /** Runs r on this thread after the work already queued. */
    public void post(Runnable r) {
        checkAlive();
        handler.post(r);
    }

    /** Queues r unless the thread is released or gone; false when r will not run. */
    public boolean runOnGlThread(Runnable r) {
        Handler h = handler;
        HandlerThread t = handlerThread;
        if (released || h == null || t == null || !t.isAlive()) {
            return false;
        }
        return h.post(r);
    }

    /** Drops the Runnables and messages queued and not yet started. */
    public void clearPending() {
        Handler h = handler;
        if (h != null) {
            h.removeCallbacksAndMessages(null);
        }
    }

    /** Before release: the work still queued is dropped, so the release work runs next. */
    public void prepareRelease() {
        clearPending();
    }

    /** On this thread: the context and its surface are released (the owner then ends the thread). */
    public void releaseEgl() {
        if (eglCore != null) {
            eglCore.releaseSurface(eglSurface);
            eglCore.release();
            eglCore = null;
            eglSurface = null;
        }
    }

    /** Throws once the thread is released or has ended, so no work is queued where it would never run. */
    public void checkAlive() {
        HandlerThread t = handlerThread;
        if (released || handler == null || t == null || !t.isAlive()) {
            throw new IllegalStateException("GL thread is released");
        }
    }
}
