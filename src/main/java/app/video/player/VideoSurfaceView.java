/*
 * Shows decoded video in a SurfaceView by rendering with OpenGL on a private Looper thread. The
 * constructor starts that thread, whose run() creates a RenderHandler and loops. The holder
 * callbacks arrive on the UI thread and only post messages, so all EGL and GL work stays on the
 * one render thread. The handler builds an EGL window surface on the holder's Surface and sets up
 * the VideoPlayer's drawing objects and decoder on MSG_VIDEO_FILE. On MSG_RENDER it updates the
 * decoder's SurfaceTexture and draws it through a framebuffer to the screen; renderer is declared
 * as SurfaceRenderer but is cast to VideoPlayer.
 */
package app.video.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.velnoza.enhancefox.filter.FormatFilter;
import com.velnoza.enhancefox.filter.GLCore;
import com.velnoza.enhancefox.filter.GLFrameBuffer;

import java.lang.ref.WeakReference;

import app.gl.filter2.EglWindowSurface;
import ui.MainThread;
import app.util3.GlUtils;
import app.util3.ToastUtil;

public final class VideoSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    /**
     * Assigned on the render thread once it starts; callbacks that arrive earlier see null and
     * post nothing, and it is set back to null after the loop quits.
     */
    public RenderHandler renderHandler;
    public SurfaceRenderer renderer;

    public VideoSurfaceView(Context context) {
        super(context, null, 0);
        //注意：SurfaceHolder.Callback，此接口方法会在UI线程回调
        getHolder().addCallback(this);
        //开启线程，初始化Looper线程，在线程中处理，OpenGL 调用
        new Thread(this).start();
    }

    public GLCore getGLCore() {
        // Throws NullPointerException while the render thread has not created its handler.
        return renderHandler.glCore;
    }

    @Override
    public final void run() {
        //在当前子串开启Looper
        Looper.prepare();
        //1.创建RenderHandler，后续通过该Handler发送消息至Looper线程
        renderHandler = new RenderHandler(this);
        // Blocks until the looper quits, which MSG_SHUTDOWN does.
        Looper.loop();
        renderHandler = null;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 当surface尺寸发生变化时,例如从竖屏变成横屏，触发该函数执行
        // 进而调用RenderHandler.handleMessage,执行布局
        if (renderHandler != null) {
            renderHandler.sendMessage(renderHandler.obtainMessage(RenderHandler.MSG_LAYOUT));
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        if (renderHandler != null) {
            //消息发送到Looper线程，在surface创建时，创建OpenGL环境
            renderHandler.sendMessage(renderHandler.obtainMessage(RenderHandler.MSG_SETUP_SURFACE));
        }
        Log.e("VideoSurfaceView", "surfaceCreated: ");
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("VideoSurfaceView", "surfaceDestroyed: ");
        if (renderHandler != null) {
            // Only the EGL window surface is released; glCore stays for the next surface.
            renderHandler.sendMessage(renderHandler.obtainMessage(RenderHandler.MSG_SURFACE_DESTROYED));
        }
    }

    public void setRenderer(SurfaceRenderer renderer) {
        // Must be a VideoPlayer, because drawFrame and MSG_VIDEO_FILE cast it.
        this.renderer = renderer;
    }

    /**
     * 处理渲染动作的handler
     */
    public static final class RenderHandler extends Handler {
        private static final int MSG_SETUP_SURFACE = 0;
        private static final int MSG_SURFACE_DESTROYED = 1;
        private static final int MSG_SHUTDOWN = 2;
        private static final int MSG_LAYOUT = 3;
        private static final int MSG_RENDER = 4;
        private static final int MSG_VIDEO_FILE = 5;
        /**
         * ERROR is passed as the toast duration argument, not used as a message code.
         */
        private static final int ERROR = 0;
        public GLCore glCore;
        public EglWindowSurface eglHelper;
        /**
         * Remembered from the first non-null texture given to drawFrame, so later calls with null,
         * as from MSG_LAYOUT, redraw that one.
         */
        public SurfaceTexture surfaceTexture;
        public WeakReference<VideoSurfaceView> viewRef;//下面要用view.getHolder().getSurface()，而surface在surfaceView上

        public RenderHandler(VideoSurfaceView view) {
            viewRef = new WeakReference<>(view);
        }

        public final void drawFrame(SurfaceTexture obj) {
            // Skips until an EGL surface exists and some texture is known; a passed texture is
            // used for this draw but does not replace the remembered one.
            if (eglHelper != null && (surfaceTexture != null || obj != null)) {
                VideoSurfaceView view = viewRef.get();
                if (view != null && view.renderer != null) {
                    if (surfaceTexture == null) {
                        surfaceTexture = obj;
                    }
                    if (obj == null) {
                        obj = surfaceTexture;
                    }
                    eglHelper.makeCurrent();
                    // 1.设置显示区域
                    GLES20.glViewport(0, 0, view.getWidth(), view.getHeight());
                    // 2.更新视频纹理并绘制到帧缓冲，再绘制到屏幕
                    VideoPlayer player = (VideoPlayer) view.renderer;
                    try {
                        // Latches the newest decoded frame into the OES texture and copies its
                        // transform into player.texMatrix; a RuntimeException is ignored and
                        // drawing goes on with the previous matrix.
                        obj.updateTexImage();
                        obj.getTransformMatrix(player.texMatrix);
                    } catch (RuntimeException ignored) {
                    }
                    obj.getTimestamp();
                    int textureId = player.textureId;
                    int width = player.view.getWidth();
                    int height = player.view.getHeight();
                    Log.e("videopaly", "draw:" + textureId);
                    try {
                        GLFrameBuffer frameBuffer = player.frameBuffer;
                        // Two passes: formatFilter draws the OES texture into the framebuffer at
                        // frameWidth × frameHeight, then colorDrawer draws that framebuffer's
                        // texture at view size with mvpMatrix. Before MSG_VIDEO_FILE creates
                        // frameBuffer, this is skipped; a NullPointerException from an unset
                        // drawer is ignored, and the buffers are swapped either way.
                        if (frameBuffer != null) {
                            frameBuffer.bindFrameBuffer(player.frameWidth, player.frameHeight);
                            GLES20.glViewport(0, 0, player.frameWidth, player.frameHeight);
                            player.formatFilter.draw(player.texMatrix, GlUtils.IDENTITY_MATRIX, textureId);
                            player.frameBuffer.unBindFrameBuffer();
                            GLES20.glViewport(0, 0, width, height);
                            player.colorDrawer.draw(player.mvpMatrix, player.frameBuffer.getAttachedTexture());
                        }
                    } catch (NullPointerException ignored) {
                    }
                    // 3.将绘制缓冲区交换到系统窗口
                    eglHelper.swapBuffers();
                }
            }
        }

        public final void releaseEgl() {
            Log.e("VideoSurfaceView", "releaseContext: ");
            if (eglHelper != null) {
                eglHelper.release();
                eglHelper = null;
            }
        }

        @Override
        public final void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                case MSG_SETUP_SURFACE: {
                    //在当前线程的Looper上(渲染线程)设置OpenGL环境
                    VideoSurfaceView view = viewRef.get();
                    if (view == null) {
                        ToastUtil.showToastWithDuration("create gl context fail because surfaceView weak ref is null", ERROR);
                        break;
                    }
                    //创建绘图基础
                    if (glCore == null) {
                        // The GL core is created once and kept across surface loss; only the
                        // window surface is rebuilt.
                        glCore = new GLCore(null, 1);
                    }
                    //创建画布
                    EglWindowSurface surface;
                    try {
                        //此surface并用非OpenGL，而是surfaceView，通过下面这句，将后续的渲染结果输出到手机surfaceView中
                        surface = eglHelper = new EglWindowSurface(glCore, view.getHolder().getSurface());
                    } catch (Exception e) {
                        // If creation throws, eglHelper keeps its old value and nothing is made
                        // current.
                        return;
                    }
                    surface.makeCurrent();
                    break;
                }
                case MSG_SURFACE_DESTROYED: {
                    releaseEgl();
                    break;
                }
                case MSG_SHUTDOWN: {
                    // Releases the window surface before the core, then quits the looper so run()
                    // returns.
                    releaseEgl();
                    if (glCore != null) {
                        glCore.release();
                        glCore = null;
                    }
                    Looper.myLooper().quit();
                    break;
                }
                case MSG_LAYOUT: {
                    VideoSurfaceView view = viewRef.get();
                    if (view == null) {
                        ToastUtil.showToastWithDuration("create gl context fail because surfaceView weak ref is null", ERROR);
                        break;
                    }
                    // The same Surface object just redraws the remembered texture twice; a
                    // different one needs a new window surface first, and if that fails the
                    // handler releases it and returns without drawing.
                    if (eglHelper != null && eglHelper.surface == view.getHolder().getSurface()) {
                        drawFrame(null);
                        drawFrame(null);
                    } else {
                        if (eglHelper != null) {
                            eglHelper.release();
                            eglHelper = null;
                        }
                        try {
                            //此surface并用非OpenGL，而是surfaceView，通过下面这句，将后续的渲染结果输出到手机surfaceView中
                            eglHelper = new EglWindowSurface(glCore, view.getHolder().getSurface());
                        } catch (Exception e) {
                            //出错后，释放已创建环境
                            releaseEgl();
                            return;
                        }
                        drawFrame(null);
                    }
                    break;
                }
                case MSG_RENDER: {
                    SurfaceTexture obj = (SurfaceTexture) msg.obj;
                    drawFrame(obj);
                    break;
                }
                case MSG_VIDEO_FILE: {
                    VideoPlayer player = (VideoPlayer) viewRef.get().renderer;
                    // The setup runs once per player, keyed on colorDrawer being null; the
                    // drawer's first three color components become 255 / 255.0 = 1.0.
                    if (player.colorDrawer == null) {
                        Log.e("VideoPlayerController", "onGLSurfaceCreated: 1");
                        float[] color = (player.colorDrawer = new ColorDrawer()).color;
                        float value = 255 / 255.0F;
                        color[0] = value;
                        color[1] = value;
                        color[2] = value;
                        player.formatFilter = new FormatFilter();
                        player.frameBuffer = new GLFrameBuffer();
                        player.textureId = GlUtils.createOesTexture();
                        // The loop polls every 10 ms on the render thread until the player reports
                        // a nonzero duration; no other message, draws included, is handled
                        // meanwhile.
                        try {
                            // 等待视频时长就绪
                            while (player.durationUs == 0L) {
                                Thread.sleep(10L);
                            }
                            // The decoder is bound to the new OES texture with the player as its
                            // listener, and its SurfaceTexture is then posted as MSG_RENDER for
                            // the first draw.
                            player.videoDecoder.prepareDecoder(player.textureId, player);
                            VideoSurfaceView surfaceView = player.view;
                            SurfaceTexture texture = player.videoDecoder.surfaceTexture;
                            Handler handler = surfaceView.renderHandler;
                            if (handler != null) {
                                handler.sendMessage(handler.obtainMessage(MSG_RENDER, texture));
                            }
                            // onPrepared runs on the main thread after the first draw has been
                            // queued.
                            MainThread.post(player.onPrepared);
                        } catch (Exception e) {
                            // Any failure in decoder setup shows two toasts; the GL objects
                            // created above stay on the player.
                            ToastUtil.showToastWithDuration(e.toString(), 0);
                            ToastUtil.showToastWithDuration("Can't find a decoder for this video", 0);
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    public interface SurfaceRenderer {
    }
}
