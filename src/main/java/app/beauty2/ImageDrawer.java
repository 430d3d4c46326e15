package app.beauty2;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;

import app.asset.GlUtil;
import app.dispatch3.TaskDispatcher;
import app.dispatch4.PendingTaskRunnable;
import app.listeners.ActionRunnable;
import app.listeners.DeferredUiTask;
import app.render.RenderStage;
import app.render.RenderThread;
import app.video.export.SwitchTask;

import com.velnoza.enhancefox.activity.album.SwitchTaskRunnable;

import java.util.Objects;

import common.ScreenUtils;

/**
 * Connects SurfaceHolder callbacks to a RenderThread and sizes the drawing frame to fit the image
 * in the view.
 */
public final class ImageDrawer extends FilterPipeline implements SurfaceHolder.Callback, RenderThread.RenderCallback {
    public String imagePath;

    public RenderThread glThread;
    public Context context;
    public int surfaceWidth;
    public int surfaceHeight;

    public int imageWidth = -1;
    public int imageHeight = -1;
    public int targetWidth = -1;
    public int targetHeight = -1;
    public int viewWidth2;
    public int viewHeight2;

    /**
     * Upper bound in pixels for the longer side of an upscaled frame. Zero or less disables the
     * cap.
     */
    public int maxArea = 4000;

    public ScreenUtils listener;

    /** Told when a task queued by queueRelease (a stage's post) has run on the GL thread. */
    public interface ReleaseCallback {
        void onComplete(Object result);
    }

    /** By default the change is shown: a frame is drawn. */
    public ReleaseCallback releaseCallback = result -> {
        if (glThread != null) {
            glThread.requestRender(null);
        }
    };
    public boolean surfaceReady = false;
    public boolean needsRebind = false;
    /** Set once a frame with the image has been reported, so later frames report onResult(false). */
    public boolean resultReported;

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        Log.d("ImageDrawer", "surfaceCreated: ");
        if (glThread != null) {
            // The surface is stored before the message is posted, so the render thread has it when
            // it handles the message.
            glThread.surface = holder.getSurface();
            Handler handler = glThread.handler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(3));
            }
        }
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("ImageDrawer", "surfaceChanged: ");
        // The size is taken only while either dimension is still zero. Later size changes are
        // ignored.
        if (surfaceWidth == 0 || surfaceHeight == 0) {
            surfaceWidth = width;
            surfaceHeight = height;
            viewWidth2 = width;
            viewHeight2 = height;
            scheduleResize();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("ImageDrawer", "surfaceDestroyed: ");
        if (glThread != null) {
            Handler handler = glThread.handler;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1));
            }
        }
    }

    @Override
    public final void onGlContextCreated() {
        Log.d("ImageDrawer", "onGLContextCreated: ");
        if (listener != null)
            Objects.requireNonNull(listener);
    }

    @Override
    public final void onGlSurfaceCreated() {
        Log.d("ImageDrawer", "onGLSurfaceCreated: ");
        surfaceReady = true;
        // Set by onGlSurfaceDestroyed, so a rebind happens once after the GL surface comes back.
        if (needsRebind) {
            needsRebind = false;
            if (glThread != null) {
                glThread.rebind(null);
            }
        }

        if (listener != null) {
            Objects.requireNonNull(listener);
        }
    }

    @Override
    public final void onGlSurfaceDestroyed() {
        Log.d("ImageDrawer", "onGLSurfaceDestroyed: ");
        surfaceReady = false;
        needsRebind = true;

        if (listener != null)
            Objects.requireNonNull(listener);
    }

    @Override
    public final void onGlContextReleased() {
        Log.d("ImageDrawer", "onGLContextShutdown: ");
        if (listener != null)
            Objects.requireNonNull(listener);
    }

    @Override
    public final void queueDraw(Runnable action) {
        if (glThread != null) {
            // All queue methods silently drop the action when glThread is null.
            glThread.enqueue(action);
        }
    }

    @Override
    public final void queueRender(Runnable action) {
        if (glThread != null) {
            glThread.enqueue(new SwitchTaskRunnable(this, action, 13));
        }
    }

    @Override
    public final void queueRelease(Runnable action) {
        if (glThread != null) {
            glThread.enqueue(new PendingTaskRunnable(this, action, 9));
        }
    }

    @Override
    public final void queueStop(Runnable action) {
        if (glThread != null) {
            glThread.enqueue(new TaskDispatcher(this, action, 10));
        }
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture st) {
        // A failing frame is printed and swallowed, so it does not propagate out of the frame
        // callback. A frame with the image loaded is reported to the listener: the first such
        // frame with onProcess before it draws (its vertex update asks for the next frame), then
        // each with onResult (true for the first).
        ScreenUtils l = isReadyToDraw() ? listener : null;
        try {
            if (l != null && !resultReported) l.onProcess();
            draw(viewWidth, viewHeight);
            if (l != null) {
                l.onResult(!resultReported);
                resultReported = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void scheduleResize() {
        queueDraw(new SwitchTask(this, 25));
    }

    public final boolean isReadyToDraw() {
        // Image sizes start at -1, so nothing draws until both the image size and the GL surface
        // are known.
        return surfaceReady && imageWidth > 0 && imageHeight > 0;
    }

    /**
     * Hold-to-compare: true draws the image with only the source and output stages (the original),
     * false with all stages again. The flag is set on the GL thread, then a frame is drawn.
     */
    public final void showOriginal(boolean original) {
        queueRelease(new ActionRunnable(this, original, 9));
    }

    /** The stage face detection reads the frame from: the source image's (the first stage). */
    public final RenderStage getDetectStage() {
        return preStage();
    }

    public final void updateDrawState(boolean ready) {
        queueRelease(new DeferredUiTask(this, ready, 3));
    }

    /**
     * Example: with a fitted frame of 1000x750 and an image 4000 wide, scale = min(4, 2) = 2,
     * giving 2000x1500. With maxArea 1500, scale becomes 1.5, giving 1500x1125.
     */
    public final Size computeViewSize(int imgW, int imgH) {
        float width = imgW;
        float height = imgH;
        RectF frameRect = GlUtil.computeFitRect(viewWidth2, viewHeight2, width / height, 0.01f);
        float frameWidth = frameRect.width();
        float frameHeight = frameRect.height();
        // upscale the fitted frame (at most 2x) when the image is larger, capped by maxArea on the longer side
        if (width > frameWidth) {
            float scale = Math.min(width / frameWidth, 2.0F);
            float maxSide = Math.max(frameHeight, frameWidth);
            // The product is truncated to int before it is compared with maxArea.
            if ((int) (scale * maxSide) > maxArea && maxArea > 0) {
                scale = maxArea / maxSide;
            }

            height = scale * frameHeight;
            width = frameWidth * scale;
        }
        // Fractions are truncated.
        return new Size((int) width, (int) height);
    }

    @Override
    public final Size getPreviewSize() {
        // This reports the first non-zero surface size recorded in surfaceChanged.
        return new Size(surfaceWidth, surfaceHeight);
    }

    public ImageDrawer() {
        glThread = new RenderThread();
        glThread.callback = this;
        Handler handler = glThread.handler;
        // If the thread has no handler yet, no message is posted.
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(0));
        }
    }
}
