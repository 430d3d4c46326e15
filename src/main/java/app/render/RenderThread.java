package app.render;

import android.graphics.SurfaceTexture;
import android.opengl.EGLSurface;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import egl.EglCore;
import egl.EglWindowSurface;

/**
 * A thread that owns one EGL context and draws for a view's Surface. Its owner drives it with
 * messages on handler:
 * 0 makes the context (current on a 1x1 offscreen surface), 3 makes the window surface from
 * surface, 1 drops the window surface, 2 drops the context and ends the thread, 4 draws a frame
 * (obj: the SurfaceTexture that has one, or null) and shows it. Runnables posted with enqueue run
 * on the thread with the context current. The callback hears each step.
 */
public final class RenderThread extends HandlerThread implements Handler.Callback {
    public static final int MSG_CREATE_CONTEXT = 0;
    public static final int MSG_DESTROY_SURFACE = 1;
    public static final int MSG_RELEASE = 2;
    public static final int MSG_CREATE_SURFACE = 3;
    public static final int MSG_RENDER = 4;

    public interface RenderCallback {
        void onGlContextCreated();

        void onGlSurfaceCreated();

        void onGlSurfaceDestroyed();

        void onGlContextReleased();

        /** Draw the frame (st may be null: draw the current state again). */
        void onFrameAvailable(SurfaceTexture st);
    }

    public final Handler handler;
    public volatile Surface surface;
    public RenderCallback callback;
    public EglCore eglCore;
    public EGLSurface offscreenSurface;
    public EglWindowSurface windowSurface;

    public RenderThread() {
        super("RenderThread");
        start();
        handler = new Handler(getLooper(), this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        try {
            switch (msg.what) {
                case MSG_CREATE_CONTEXT:
                    if (eglCore == null) {
                        eglCore = new EglCore();
                        offscreenSurface = eglCore.createSurface();
                        eglCore.makeCurrent(offscreenSurface);
                        if (callback != null) {
                            callback.onGlContextCreated();
                        }
                    }
                    break;
                case MSG_CREATE_SURFACE:
                    if (eglCore != null && surface != null) {
                        releaseWindowSurface();
                        windowSurface = new EglWindowSurface(eglCore, surface);
                        windowSurface.makeCurrent();
                        if (callback != null) {
                            callback.onGlSurfaceCreated();
                        }
                    }
                    break;
                case MSG_DESTROY_SURFACE:
                    if (windowSurface != null) {
                        if (callback != null) {
                            callback.onGlSurfaceDestroyed();
                        }
                        releaseWindowSurface();
                    }
                    break;
                case MSG_RELEASE:
                    if (eglCore != null) {
                        if (callback != null) {
                            callback.onGlContextReleased();
                        }
                        releaseWindowSurface();
                        eglCore.releaseSurface(offscreenSurface);
                        eglCore.release();
                        eglCore = null;
                    }
                    handler.removeCallbacksAndMessages(null);
                    quitSafely();
                    break;
                case MSG_RENDER:
                    render((SurfaceTexture) msg.obj);
                    break;
                default:
                    return false;
            }
        } catch (RuntimeException e) {
            Log.e("RenderThread", "message " + msg.what, e);
        }
        return true;
    }

    /** Draws one frame into the window surface and shows it; without a window nothing is drawn. */
    private void render(SurfaceTexture st) {
        if (windowSurface == null || eglCore == null) {
            return;
        }
        windowSurface.makeCurrent();
        if (st != null) {
            st.updateTexImage();
        }
        if (callback != null) {
            callback.onFrameAvailable(st);
        }
        eglCore.swapBuffers(windowSurface.eglSurface);
    }

    private void releaseWindowSurface() {
        if (windowSurface != null) {
            eglCore.makeCurrent(offscreenSurface);
            windowSurface.release();
            windowSurface = null;
        }
    }

    /** Runs r on this thread, after what is already queued. */
    public void enqueue(Runnable r) {
        handler.post(r);
    }

    public void queueEvent(Runnable r) {
        enqueue(r);
    }

    /** Asks for a frame to be drawn and shown; st has a new image (or is null). */
    public void requestRender(SurfaceTexture st) {
        handler.sendMessage(handler.obtainMessage(MSG_RENDER, st));
    }

    /** Asks for a frame while playing: a request still waiting is replaced, so frames don't pile up. */
    public void requestFrame(SurfaceTexture st) {
        handler.removeMessages(MSG_RENDER);
        requestRender(st);
    }

    /** Makes the window surface current again and redraws (after the surface came back). */
    public void rebind(SurfaceTexture st) {
        requestRender(st);
    }
}
