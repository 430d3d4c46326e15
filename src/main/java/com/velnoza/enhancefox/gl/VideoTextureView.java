/*
 * Hosts OpenGL ES rendering inside a TextureView by running all EGL and GL work on a dedicated
 * HandlerThread started in the constructor. UI-thread callbacks and the public request methods
 * only post messages or runnables to RenderHandler. RenderHandler owns the GLCore context, the EGL
 * window surface over the view's Surface, an optional second target surface and the frame
 * SurfaceTexture. When the SurfaceTexture becomes available, a context is created and then the
 * surface is rebuilt; each frame request draws through the Renderer callbacks and then swaps.
 * Teardown also runs on that thread: destroying the texture releases the surfaces, and the exit
 * message releases the context and quits the looper.
 */
package com.velnoza.enhancefox.gl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.Toast;

import com.velnoza.enhancefox.filter.GLCore;

import java.lang.ref.WeakReference;

import app.gl.filter2.EglWindowSurface;
import app.util3.ToastUtil;

public class VideoTextureView extends TextureView
        implements TextureView.SurfaceTextureListener {

    /**
     * Wraps the SurfaceTexture from onSurfaceTextureAvailable. The display EGL surface is built
     * over it, and destroySurface releases it on the GL thread.
     */
    public Surface surface;

    /**
     * Every GL step goes through this handler's looper, in the order that messages and runnables
     * were posted.
     */
    public RenderHandler handler;

    public Renderer renderer;

    /**
     * Written from the caller's thread, then read and cleared on the GL thread. When true, the
     * next drawing drawFrame skips exactly one swap and resets the flag.
     */
    public volatile boolean stopSwapBuffer = false;

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // The thread starts at construction, before any surface exists, so early messages simply
        // wait in its queue.
        HandlerThread thread = new HandlerThread("GlThread");
        thread.start();
        this.handler = new RenderHandler(thread.getLooper(), this);
        setOpaque(false);
        setSurfaceTextureListener(this);
    }

    /**
     * 停止gl线程。一定要调用此方法，否则会有线程泄露。
     */
    public final void quitGlThread() {
        // Exit is queued behind pending messages, so work already requested still runs first. Once
        // the looper has quit, later sends are not delivered.
        RenderHandler h = handler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(RenderHandler.MSG_EXIT));
        }
    }

    public final void requestRender() {
        RenderHandler h = handler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(RenderHandler.MSG_RENDER));
        }
    }

    public final void requestFrameUpdate(SurfaceTexture frameTextureUpdated) {
        RenderHandler h = handler;
        if (h != null) {
            // Only the newest frame request stays queued: three calls made before the GL thread
            // gets to them produce one drawFrame, carrying the last SurfaceTexture.
            h.removeMessages(RenderHandler.MSG_FRAME);
            h.sendMessage(h.obtainMessage(RenderHandler.MSG_FRAME, frameTextureUpdated));
        }
    }

    public final void queueEvent(Runnable r) {
        RenderHandler h = handler;
        if (h != null) {
            // Runs r on the GL thread after everything already queued.
            h.post(r);
        }
    }

    /** The program drawTexture shows a texture with; made on the GL thread at first use. */
    public app.gl.filter2.CustomProgramDrawer textureDrawer;

    /**
     * Shows a GL texture over the whole view: on the GL thread it is drawn into the display
     * surface and presented. Nothing is drawn before the display surface exists.
     */
    public final void drawTexture(int textureId) {
        queueEvent(() -> {
            RenderHandler h = handler;
            if (h == null || h.displaySurface == null) {
                return;
            }
            // The display surface is made current first, so the viewport, drawer creation and draw
            // all apply to it. The viewport follows the view's size at the moment the runnable
            // runs.
            h.displaySurface.makeCurrent();
            android.opengl.GLES20.glViewport(0, 0, getWidth(), getHeight());
            // Created lazily because building a program needs a current GL context, and that only
            // exists on this thread.
            if (textureDrawer == null) {
                textureDrawer = new app.gl.filter2.CustomProgramDrawer();
            }
            textureDrawer.draw(app.util3.GlUtils.screenMatrix, textureId);
            h.displaySurface.swapBuffers2();
        });
    }

    public final void queueEventDelayed(Runnable r) {
        RenderHandler h = handler;
        if (h != null) {
            // Runs r on the GL thread after a 48 ms delay.
            h.postDelayed(r, 3 * 16);
        }
    }

    public GLCore getGLCore() {
        // Read from the calling thread; it is null until the context message has run, and null
        // again after exit.
        return handler.glCore;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        Log.e("VideoTextureView", "onSurfaceTextureAvailable: " + width + "," + height);
        this.surface = new Surface(surface);
        RenderHandler h = handler;
        // Ordered so that the rebuild runs with GLCore already created; the rebuild also reports
        // the view size to the renderer.
        if (h != null) {
            h.sendMessage(h.obtainMessage(RenderHandler.MSG_CONTEXT));
        }
        h = handler;
        if (h != null) {
            h.sendMessage(h.obtainMessage(RenderHandler.MSG_RECREATE));
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        RenderHandler h = handler;
        boolean queued = false;
        if (h != null) {
            queued = h.sendMessage(h.obtainMessage(RenderHandler.MSG_DESTROY, surface));
        }
        Log.e("VideoTextureView", "onSurfaceTextureDestroyed: ");
        // Returning false keeps TextureView from releasing the SurfaceTexture itself; teardown
        // happens later on the GL thread, which then releases it. If that cannot be queued,
        // TextureView releases it.
        return !queued;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.e("VideoTextureView", "onSurfaceTextureSizeChanged: " + width + "," + height);
        RenderHandler h = handler;
        // A size change only rebuilds: the renderer gets the new size through onSurfaceChanged,
        // and then drawFrame runs.
        if (h != null) {
            h.sendMessage(h.obtainMessage(RenderHandler.MSG_RECREATE));
        }
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public void setRenderer(Renderer r) {
        renderer = r;
    }

    public void setStopSwapBuffer(boolean stopSwapBuffer) {
        this.stopSwapBuffer = stopSwapBuffer;
    }

    /**
     * All four callbacks run on the GL thread. onContextCreated runs once a display surface
     * exists; onSurfaceChanged gets the view's size; onFrameUpdate runs with the display surface
     * current and its viewport set; onDrawFrame runs with the second target surface current.
     */
    public interface Renderer {
        void onContextCreated();

        void onSurfaceChanged(int width, int height);

        void onFrameUpdate();

        void onDrawFrame();
    }

    /**
     * Static and holding the view only weakly, so queued messages do not keep the view alive; each
     * step that needs the view checks the reference first.
     */
    public static final class RenderHandler extends Handler {
        private static final int MSG_CONTEXT = 0, MSG_DESTROY = 1, MSG_EXIT = 2, MSG_RECREATE = 3,
                MSG_FRAME = 4, MSG_SURFACE = 5, MSG_RENDER = 6, MSG_EVENT = 7;
        public WeakReference<VideoTextureView> viewRef;
        public com.velnoza.enhancefox.filter.GLCore glCore;
        public EglWindowSurface displaySurface;
        /**
         * A second EGL target over a Surface passed with the surface message. renderFrame draws
         * into it independently of the display surface.
         */
        public EglWindowSurface pendingSurface;
        /**
         * The first non-null SurfaceTexture seen by drawFrame. Once set, drawFrame(null) still
         * draws, and textures passed in later do not replace it.
         */
        public SurfaceTexture surfaceTexture;

        public RenderHandler(Looper looper, VideoTextureView view) {
            super(looper);
            this.viewRef = new WeakReference<>(view);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Failures are logged and swallowed, so one bad message does not end the GL thread.
            try {
                switch (msg.what) {
                    case MSG_CONTEXT:
                        createContext();
                        break;
                    case MSG_DESTROY:
                        destroySurface();
                        // Released after the EGL surface built over it, matching the false that
                        // onSurfaceTextureDestroyed returns when this message is queued.
                        if (msg.obj != null) {
                            ((SurfaceTexture) msg.obj).release();
                        }
                        break;
                    case MSG_EXIT:
                        destroySurface();
                        if (glCore != null) {
                            glCore.release();
                            glCore = null;
                        }
                        // Quitting drops any messages still in the queue.
                        Looper.myLooper().quit();
                        break;
                    case MSG_RECREATE:
                        recreateGLSurface();
                        break;
                    case MSG_FRAME:
                        drawFrame((SurfaceTexture) msg.obj);
                        break;
                    case MSG_SURFACE:
                        setSurface((Surface) msg.obj);
                        break;
                    case MSG_RENDER:
                        renderFrame();
                        break;
                    case MSG_EVENT:
                        ((Runnable) msg.obj).run();
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e("OPENGL-EXP", "handleMessage: " + e.getMessage());
            } catch (Error e) {
                Log.e("OPENGL-ERR", "handleMessage: " + e.getMessage());
            }
        }

        public final void createContext() {
            // Calling this again reuses existing objects: GLCore and the display surface are
            // created only when missing. If the surface cannot be built, onContextCreated is not
            // called.
            VideoTextureView view = viewRef.get();
            if (view == null) {
                ToastUtil.showToastWithDuration("create gl context fail because surfaceView weak ref is null", Toast.LENGTH_SHORT);
                return;
            }
            if (glCore == null) {
                glCore = new GLCore(null, 1);
            }
            if (displaySurface == null) {
                try {
                    displaySurface = new EglWindowSurface(glCore, view.getSurface());
                } catch (Exception e) {
                    Log.e("VideoTextureView", "createContext: ", e);
                    return;
                }
                displaySurface.makeCurrent();
            }
            if (view.renderer != null) {
                view.renderer.onContextCreated();
            }
        }

        public final void setSurface(Surface surface) {
            // The previous target is released first. If there is no GLCore yet, the new Surface is
            // dropped and pendingSurface stays null.
            if (pendingSurface != null) {
                pendingSurface.release();
                pendingSurface = null;
            }
            if (glCore != null) {
                try {
                    pendingSurface = new EglWindowSurface(glCore, surface);
                } catch (Exception e) {
                    Log.e("VideoTextureView", "createContext: ", e);
                }
            }
        }

        public final void drawFrame(SurfaceTexture frameTextureUpdated) {
            // With no display surface, or with no frame texture known yet, nothing is drawn; an
            // existing display surface is still swapped.
            if (displaySurface == null || (surfaceTexture == null && frameTextureUpdated == null)) {
                if (displaySurface != null) {
                    displaySurface.swapBuffers2();
                }
                return;
            }
            VideoTextureView view = viewRef.get();
            if (view != null && view.renderer != null) {
                if (surfaceTexture == null) {
                    surfaceTexture = frameTextureUpdated;
                }
                displaySurface.makeCurrent();
                GLES20.glViewport(0, 0, view.getWidth(), view.getHeight());
                view.renderer.onFrameUpdate();
                // A pending stop leaves this frame drawn but not presented, and it applies to this
                // frame only.
                if (view.stopSwapBuffer) {
                    view.stopSwapBuffer = false;
                    return;
                }
                displaySurface.swapBuffers2();
            }
        }

        public final void renderFrame() {
            // Nothing is drawn until a surface has been set through the surface message.
            if (pendingSurface == null) {
                if (pendingSurface != null) {
                    pendingSurface.swapBuffers2();
                }
                return;
            }
            VideoTextureView view = viewRef.get();
            if (view != null && view.renderer != null) {
                pendingSurface.makeCurrent();
                view.renderer.onDrawFrame();
                pendingSurface.swapBuffers2();
            }
        }

        public final void recreateGLSurface() {
            VideoTextureView view = viewRef.get();
            if (view == null) {
                ToastUtil.showToastWithDuration("create gl context fail because surfaceView weak ref is null", Toast.LENGTH_SHORT);
                return;
            }
            // The renderer is told the size before the surface check, so both paths below report
            // it.
            if (view.renderer != null) {
                view.renderer.onSurfaceChanged(view.getWidth(), view.getHeight());
            }
            // On the same Surface, the EGL surface is kept, presented once and redrawn twice. On a
            // new Surface, the old EGL surface is released, a new one is built and redrawn once;
            // if building fails, displaySurface stays null and frames are skipped.
            if (displaySurface != null && displaySurface.surface == view.getSurface()) {
                displaySurface.swapBuffers2();
                drawFrame(null);
                drawFrame(null);
                return;
            }
            if (displaySurface != null) {
                displaySurface.release();
                displaySurface = null;
            }
            try {
                displaySurface = new EglWindowSurface(glCore, view.getSurface());
            } catch (Exception e) {
                Log.e("VideoTextureView", "recreateGLSurface: ", e);
                return;
            }
            drawFrame(null);
        }

        public final void destroySurface() {
            VideoTextureView view = viewRef.get();
            if (view != null) {
                // Releases the view's Surface and then the display EGL surface; pendingSurface and
                // GLCore are left alone.
                if (view.getSurface() != null) {
                    view.getSurface().release();
                }
            }
            if (displaySurface != null) {
                displaySurface.release();
                displaySurface = null;
            }
        }
    }


}
