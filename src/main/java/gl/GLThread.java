package gl;

import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CountDownLatch;

/**
 * A thread that owns one EGL context, current on its own 1x1 offscreen surface, and runs the work
 * given to it with that context: Runnables passed to post, and messages 1001 on handler whose obj
 * is the Runnable to run. clearPending drops the work not yet started.
 */
public class GLThread {
    public static final int MSG_RUN = 1001;

    public final HandlerThread thread;
    public final Handler handler;
    public volatile EglCore eglCore;
    public volatile EGLSurface eglSurface;

    public GLThread() {
        final CountDownLatch ready = new CountDownLatch(1);
        final RuntimeException[] failure = new RuntimeException[1];
        thread = new HandlerThread("GLThread") {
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
        thread.start();
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        if (failure[0] != null) {
            thread.quit();
            throw failure[0];
        }
        handler = new Handler(thread.getLooper()) {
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

    /** Drops the Runnables and messages queued and not yet started. */
    public void clearPending() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Throws if the thread has ended, so no work is queued where it would never run. */
    public void checkAlive() {
        Looper looper = thread.getLooper();
        if (looper == null || !thread.isAlive()) {
            throw new IllegalStateException("GL thread has ended");
        }
    }

    /** Releases the context and its surface on this thread, then ends the thread. */
    public void release() {
        handler.post(() -> {
            if (eglCore != null) {
                eglCore.releaseSurface(eglSurface);
                eglCore.release();
                eglCore = null;
                eglSurface = null;
            }
            thread.quitSafely();
        });
    }
}
