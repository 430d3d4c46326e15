/*
 * Works through two paths that share one filter field. The offscreen path, renderBitmap, is
 * synchronized. It creates its own context on first use, uploads the source as a texture and
 * initialises the filter if needed. It then draws into a GLFrameBuffer the size of the source,
 * copies through a pass-through filter when the filter's output is left in another texture, reads
 * the pixels into a new ARGB_8888 bitmap, and frees the objects made for that render in a finally
 * block. The view path installs renderer on a GLSurfaceView in render-when-dirty mode; the setters
 * forward to renderer and request a render. setFilter, renderBitmap and release use the same lock.
 */
package com.velnoza.enhancefox.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.filter.GPUImageFilter;
import com.velnoza.enhancefox.filter.Rotation;

import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs a filter over a bitmap. Offscreen (renderBitmap) the holder keeps its own EGL context,
 * made current on the calling thread for each render and detached after; release() destroys the
 * filter and the context. Attached to a GPUImageView (setGLSurfaceView) it shows the image
 * through renderer instead.
 */
public class GpuImageHolder {
    public enum ScaleType {
        CENTER_INSIDE, CENTER_CROP
    }

    /**
     * Paired with CUBE_VERTICES, so (-1,-1) samples (0,0), the bitmap's first row. glReadPixels
     * also starts at the bottom row, so the output keeps the source's orientation.
     */
    private static final float[] TEXTURE_COORDS = {
            0.0f, 0.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 1.0f,
    };

    /**
     * A pass-through filter until setFilter replaces it.
     */
    public GPUImageFilter filter = new GPUImageFilter();
    /** The bitmap of the last render. */
    public Bitmap currentBitmap;
    private Rotation rotation = Rotation.NORMAL;
    /**
     * Null until the first renderBitmap, and null again after release.
     */
    private egl.EglCore eglCore;
    private EGLSurface eglSurface;
    /** Draws for the attached view. */
    public final ImageRenderer renderer = new ImageRenderer();
    private GLSurfaceView surfaceView;

    public GpuImageHolder(Context context) {
    }

    public void setGLSurfaceView(GLSurfaceView view) {
        surfaceView = view;
        view.setEGLContextClientVersion(2);
        view.setRenderer(renderer);
        view.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public void setFilter(GPUImageFilter filter) {
        synchronized (this) {
            // The old filter is destroyed only when the holder has a context and the filter is
            // really changing. Its context is made current first and detached in finally, even if
            // destroy throws.
            if (eglCore != null && this.filter != filter && this.filter.isInitialized()) {
                eglCore.makeCurrent(eglSurface);
                try {
                    this.filter.destroy();
                } finally {
                    EGL14.eglMakeCurrent(eglCore.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                }
            }
            this.filter = filter;
        }
        // On the view path the renderer receives the new filter as well, and a redraw is
        // requested.
        if (surfaceView != null) {
            renderer.setFilter(filter);
            requestRender();
        }
    }

    public void setImage(Bitmap bitmap) {
        currentBitmap = bitmap;
        renderer.setImage(bitmap);
        requestRender();
    }

    public void setScaleType(ScaleType scaleType) {
        renderer.scaleType = scaleType;
        // The recalculation is queued so that it runs on the view's GL thread.
        renderer.runOnDraw(renderer::onImageChanged);
        requestRender();
    }

    public void deleteImage() {
        currentBitmap = null;
        renderer.deleteImage();
        requestRender();
    }

    public void requestRender() {
        if (surfaceView != null) {
            surfaceView.requestRender();
        }
    }

    public void a() {
        requestRender();
    }

    /**
     * The attached view's filter applied to bitmap, read back on the view's GL thread; null when
     * the view does not draw within two seconds.
     */
    public Bitmap getBitmapWithFilter(Bitmap bitmap) {
        if (surfaceView == null || bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        final Bitmap[] result = new Bitmap[1];
        CountDownLatch done = new CountDownLatch(1);
        // Runs on the view's GL thread, where the renderer's GL objects live; the finally block
        // always releases the waiting caller.
        surfaceView.queueEvent(() -> {
            try {
                result[0] = renderer.filterBitmap(bitmap);
            } finally {
                done.countDown();
            }
        });
        try {
            // The return value of await is not checked. After a timeout, result[0] is still null
            // unless the task has finished, and processedImage receives the same value.
            done.await(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so that callers further up can still see it.
            Thread.currentThread().interrupt();
        }
        renderer.processedImage = result[0];
        return result[0];
    }

    public void setRotation(Rotation rotation) {
        this.rotation = rotation;
    }

    public Bitmap render(Bitmap source) {
        return renderBitmap(source);
    }

    public Bitmap applyFilter(Bitmap source) {
        return renderBitmap(source);
    }

    /** Returns source drawn through the filter at its own size, or null for no usable bitmap. */
    public synchronized Bitmap renderBitmap(Bitmap source) {
        if (source == null || source.isRecycled()) {
            return null;
        }
        currentBitmap = source;
        int width = source.getWidth();
        int height = source.getHeight();
        // The context is created once and reused across renders until release.
        if (eglCore == null) {
            eglCore = new egl.EglCore(null, 0);
            eglSurface = eglCore.createSurface();
        }
        // The context is made current on whichever thread calls, and the finally block detaches it
        // so that the next call, possibly on another thread, can make it current.
        eglCore.makeCurrent(eglSurface);
        int[] texture = new int[1];
        GLFrameBuffer output = new GLFrameBuffer();
        GPUImageFilter copy = null;
        try {
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, source, 0);

            // The filter stays initialised in this context across renders, and only a filter that
            // is new or was destroyed is initialised again.
            if (!filter.isInitialized()) {
                filter.init();
            }
            // The sizes are set before onDraw so that size-based uniforms, such as the sharpen
            // texel step, are queued in time for onDraw to send them.
            filter.onImageSizeChanged(width, height);
            filter.onOutputSizeChanged(width, height);
            FloatBuffer cube = floatBuffer(EnhanceParam2.CUBE_VERTICES);
            FloatBuffer coords = floatBuffer(TEXTURE_COORDS);

            output.bindFrameBuffer(width, height);
            // bindFrameBuffer does not set the viewport, so it is matched to the output size here.
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(0f, 0f, 0f, 0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            int result = filter.onDraw(texture[0], cube, coords);
            // A filter that draws into frame buffers of its own (a group, a multi-pass blur)
            // hands back the texture holding its output; that texture is copied into ours.
            if (result > 0 && result != texture[0]) {
                // The output is bound again because the filter's own passes may have left another
                // frame buffer bound, and the copy filter then draws result over it.
                output.bindFrameBuffer(width, height);
                GLES20.glViewport(0, 0, width, height);
                copy = new GPUImageFilter();
                copy.init();
                copy.onDraw(result, floatBuffer(EnhanceParam2.CUBE_VERTICES), floatBuffer(TEXTURE_COORDS));
            }
            // Four bytes per pixel; for example, a 100x50 source needs 20000 bytes.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            // Restores whatever frame buffer was bound before bindFrameBuffer was called.
            output.unBindFrameBuffer();
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            pixels.rewind();
            // The bytes are in RGBA order, which is the in-memory byte order that ARGB_8888 uses,
            // so they copy across without conversion.
            bitmap.copyPixelsFromBuffer(pixels);
            return bitmap;
        } finally {
            // This block runs after the return value has been built, so the bitmap is complete
            // before the per-render objects are freed.
            if (copy != null) {
                copy.destroy();
            }
            output.destroyFrameBuffer();
            GLES20.glDeleteTextures(1, texture, 0);
            EGL14.eglMakeCurrent(eglCore.eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        }
    }

    /** Destroys the filter's GL objects and the holder's context. */
    public synchronized void release() {
        // Nothing is released unless an offscreen render has created a context.
        if (eglCore == null) {
            return;
        }
        eglCore.makeCurrent(eglSurface);
        if (filter.isInitialized()) {
            filter.destroy();
        }
        eglCore.releaseSurface(eglSurface);
        eglCore.release();
        // Clearing these lets the next renderBitmap build a fresh context, in which the destroyed
        // filter is initialised again.
        eglCore = null;
        eglSurface = null;
    }

    private static FloatBuffer floatBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // The position is reset to 0 so that GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }
}
