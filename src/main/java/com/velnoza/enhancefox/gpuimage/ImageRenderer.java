/*
 * Shows a bitmap through a GL filter on a GLSurfaceView. Setters called from other threads queue
 * work in runOnDraw, and onDrawFrame runs that queue on the GL thread before it draws. The GL
 * thread is therefore the only one that touches textures and filters. Each frame, process renders
 * textureId through filter into frameBuffer at the image's size, and display then draws that
 * texture to the screen using vertexBuffer and textureBuffer. onSurfaceCreated has to run before
 * any frame, since it initialises display and uploads previewBitmap again; onSurfaceChanged
 * supplies the output size that onImageChanged needs.
 */
package com.velnoza.enhancefox.gpuimage;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.velnoza.enhancefox.filter.GLFrameBuffer;
import com.velnoza.enhancefox.filter.GPUImageFilter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.LinkedList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the image of a GPUImageView: each frame the image is run through the filter at its own
 * size, then the result is drawn on screen inside the quad in vertices (clip space, four x,y
 * corners) sampling the texture area in cubeCoords. fullScreenVertices is the quad that fits the
 * whole image in the view (CENTER_INSIDE) or fills it (CENTER_CROP); baseVertices keeps the
 * quad of the last image change, so a view can return to it after panning.
 */
public class ImageRenderer implements GLSurfaceView.Renderer {
    private static final float[] FILTER_CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] FILTER_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /**
     * Flips t relative to FILTER_COORDS, so the bitmap's first row (t=0) appears at the top of the
     * screen; the filter pass keeps the texture's own orientation.
     */
    private static final float[] SCREEN_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    public GPUImageFilter filter = new GPUImageFilter();
    public int textureId = GPUImageFilter.NO_TEXTURE;
    public int imageWidth;
    public int imageHeight;
    public int outputWidth;
    public int outputHeight;
    public float[] vertices = FILTER_CUBE.clone();
    public float[] fullScreenVertices = FILTER_CUBE.clone();
    public float[] baseVertices = FILTER_CUBE.clone();
    public float[] cubeCoords = SCREEN_COORDS.clone();
    public float[] fullCubeCoords = SCREEN_COORDS.clone();
    /**
     * Direct buffers that display reads every frame; setVertices and setCubeCoords rewrite them in
     * place rather than replacing them.
     */
    public final FloatBuffer vertexBuffer = floatBuffer(FILTER_CUBE);
    public final FloatBuffer textureBuffer = floatBuffer(SCREEN_COORDS);
    /** The image shown, and the last filtered copy read back from it. */
    public Bitmap previewBitmap;
    public Bitmap processedImage;
    public GpuImageHolder.ScaleType scaleType = GpuImageHolder.ScaleType.CENTER_CROP;

    private final LinkedList<Runnable> runOnDraw = new LinkedList<>();
    private final GLFrameBuffer frameBuffer = new GLFrameBuffer();
    private GPUImageFilter display;
    private float red;
    private float green;
    private float blue;

    public void setBackgroundColor(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);
        display = new GPUImageFilter();
        display.init();
        filter.init();
        // A newly created surface starts with no valid texture names, so the id is cleared; the
        // queued setImage then takes the glGenTextures branch instead of texSubImage2D on a stale
        // name.
        textureId = GPUImageFilter.NO_TEXTURE;
        if (previewBitmap != null && !previewBitmap.isRecycled()) {
            setImage(previewBitmap);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        outputWidth = width;
        outputHeight = height;
        GLES20.glViewport(0, 0, width, height);
        // Both sizes are known only now; before an image is uploaded this returns early, and
        // setImage refits later.
        onImageChanged();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // Queued work runs first, so an image or filter set since the last frame is drawn in this
        // one.
        runAll();
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glClearColor(red, green, blue, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        // With no image, the view stays filled with the background colour.
        if (textureId == GPUImageFilter.NO_TEXTURE || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        int processed = process(textureId);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        display.onDraw(processed, vertexBuffer, textureBuffer);
    }

    /** Runs textureId through the filter at image size and returns the texture holding the result. */
    int process(int texture) {
        if (!filter.isInitialized()) {
            filter.init();
        }
        // Resizes only when the size differs, so a steady image skips it; filterBitmap relies on
        // this to switch sizes and back.
        if (filter.getOutputWidth() != imageWidth || filter.getOutputHeight() != imageHeight) {
            filter.onImageSizeChanged(imageWidth, imageHeight);
            filter.onOutputSizeChanged(imageWidth, imageHeight);
        }
        frameBuffer.bindFrameBuffer(imageWidth, imageHeight);
        GLES20.glViewport(0, 0, imageWidth, imageHeight);
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // If the filter returns the input texture or a non-positive value, whatever it drew into
        // the bound frameBuffer is taken as the result.
        int result = filter.onDraw(texture, floatBuffer(FILTER_CUBE), floatBuffer(FILTER_COORDS));
        if (result > 0 && result != texture) {
            // The filter drew into frame buffers of its own; its output is copied into ours.
            frameBuffer.bindFrameBuffer(imageWidth, imageHeight);
            GLES20.glViewport(0, 0, imageWidth, imageHeight);
            display.onDraw(result, floatBuffer(FILTER_CUBE), floatBuffer(FILTER_COORDS));
        }
        frameBuffer.unBindFrameBuffer();
        // The result is always frameBuffer's texture, so onDrawFrame and filterBitmap read from a
        // single known place.
        return frameBuffer.getAttachedTexture();
    }

    /** Filters bitmap on the GL thread and reads the result back; call only from that thread. */
    Bitmap filterBitmap(Bitmap bitmap) {
        int[] texture = new int[1];
        GLES20.glGenTextures(1, texture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
        setTextureParameters();
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        // process reads imageWidth and imageHeight, so the view's sizes are saved here and
        // restored below; the next frame's size check then resizes the filter back.
        int keepWidth = imageWidth;
        int keepHeight = imageHeight;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();
        int processed = process(texture[0]);
        frameBuffer.bindFrameBuffer(imageWidth, imageHeight);
        // Four bytes per RGBA pixel, for example 1000x800 needs 3,200,000 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(imageWidth * imageHeight * 4).order(ByteOrder.nativeOrder());
        // glReadPixels returns the bottom row first, and that row holds bitmap row 0 because
        // FILTER_COORDS maps y=-1 to t=0, so the copy comes out upright.
        GLES20.glReadPixels(0, 0, imageWidth, imageHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        frameBuffer.unBindFrameBuffer();
        Bitmap result = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_8888);
        // copyPixelsFromBuffer reads from the buffer's position, so it is set to 0 first.
        pixels.rewind();
        result.copyPixelsFromBuffer(pixels);
        GLES20.glDeleteTextures(1, texture, 0);
        imageWidth = keepWidth;
        imageHeight = keepHeight;
        return processed != 0 ? result : null;
    }

    public void setFilter(final GPUImageFilter newFilter) {
        // GL calls are valid only on the GL thread, so the swap is queued for the next frame.
        runOnDraw(() -> {
            GPUImageFilter old = filter;
            filter = newFilter;
            // Passing the filter already in use does not destroy it.
            if (old != null && old != newFilter && old.isInitialized()) {
                old.destroy();
            }
            if (!filter.isInitialized()) {
                filter.init();
            }
            filter.onImageSizeChanged(imageWidth, imageHeight);
            filter.onOutputSizeChanged(imageWidth, imageHeight);
        });
    }

    public void setImage(final Bitmap bitmap) {
        // Stored at once rather than in the queue, so onSurfaceCreated can upload it again even
        // before the queued work runs.
        previewBitmap = bitmap;
        runOnDraw(() -> {
            if (bitmap == null || bitmap.isRecycled()) {
                return;
            }
            // A same-sized bitmap overwrites the existing texture with texSubImage2D; a new size
            // or a missing texture needs a fresh allocation.
            if (textureId == GPUImageFilter.NO_TEXTURE || imageWidth != bitmap.getWidth() || imageHeight != bitmap.getHeight()) {
                deleteTexture();
                int[] texture = new int[1];
                GLES20.glGenTextures(1, texture, 0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
                setTextureParameters();
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
                textureId = texture[0];
            } else {
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
            }
            imageWidth = bitmap.getWidth();
            imageHeight = bitmap.getHeight();
            // Resets any panning back to the full-image quad.
            onImageChanged();
        });
    }

    public void deleteImage() {
        previewBitmap = null;
        processedImage = null;
        runOnDraw(this::deleteTexture);
    }

    private void deleteTexture() {
        if (textureId != GPUImageFilter.NO_TEXTURE) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = GPUImageFilter.NO_TEXTURE;
        }
    }

    /** Fits the quad to the image and the view again, and shows the whole image. */
    public void onImageChanged() {
        if (outputWidth <= 0 || outputHeight <= 0 || imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        float ratioWidth = imageWidth / (float) outputWidth;
        float ratioHeight = imageHeight / (float) outputHeight;
        float max = Math.max(ratioWidth, ratioHeight);
        float min = Math.min(ratioWidth, ratioHeight);
        // Example: a 1000x500 image in a 500x500 view gives ratios 2 and 1. CENTER_INSIDE uses
        // scale 2, giving x=1 and y=0.5, a letterboxed band of half height. CENTER_CROP uses scale
        // 1, giving x=2 and y=1, twice the view's width with the sides cut off.
        float scale = scaleType == GpuImageHolder.ScaleType.CENTER_INSIDE ? max : min;
        float x = ratioWidth / scale;
        float y = ratioHeight / scale;
        fullScreenVertices = new float[]{-x, -y, x, -y, -x, y, x, y};
        baseVertices = fullScreenVertices.clone();
        fullCubeCoords = SCREEN_COORDS.clone();
        setVertices(fullScreenVertices);
        setCubeCoords(fullCubeCoords);
    }

    public void setVertices(float[] newVertices) {
        // Cloned, so later changes to the caller's array do not reach the drawn quad.
        vertices = newVertices.clone();
        synchronized (vertexBuffer) {
            vertexBuffer.clear();
            // Position 0 makes GL read from the first corner.
            vertexBuffer.put(vertices).position(0);
        }
    }

    public void setCubeCoords(float[] coords) {
        cubeCoords = coords.clone();
        synchronized (textureBuffer) {
            textureBuffer.clear();
            textureBuffer.put(cubeCoords).position(0);
        }
    }

    public void runOnDraw(Runnable runnable) {
        synchronized (runOnDraw) {
            runOnDraw.addLast(runnable);
        }
    }

    private void runAll() {
        synchronized (runOnDraw) {
            // Other threads calling runOnDraw wait while the queue drains; a runnable that queues
            // another on this thread runs it in the same pass, because the lock is reentrant.
            while (!runOnDraw.isEmpty()) {
                runOnDraw.removeFirst().run();
            }
        }
    }

    private static void setTextureParameters() {
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        // Linear filtering without mipmaps plus clamp-to-edge wrapping is what OpenGL ES 2.0
        // requires for textures whose sizes are not powers of two, as bitmap sizes usually are.
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static FloatBuffer floatBuffer(float[] values) {
        // Four bytes per float, in native order as GL reads client arrays.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
