/*
 * Adds a second sampler on texture unit 3 with its own coordinate attribute. The second texture is
 * uploaded lazily: setBitmap remembers the bitmap and queues setBitmapInternal, which runs on the
 * GL thread at the next onDraw. That call creates the texture the first time and uploads into the
 * same texture after that. onInitialized queues the remembered bitmap again, so a bitmap given
 * before init, or before a destroy followed by a new init, reaches the texture. onDrawArraysPre
 * binds the coordinates and the texture just before each draw, and onDestroy deletes the texture
 * so a later upload starts fresh.
 */
package com.velnoza.enhancefox.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A filter with a second input texture, filterSourceTexture2, bound to inputImageTexture2 on
 * unit 3. Subclasses either set it from a bitmap (setBitmap) or draw it themselves before
 * super.onDraw.
 */
public class GPUImageTwoInputFilter extends GPUImageFilter {
    /**
     * Passes both coordinate sets through unchanged, so each input is sampled at its own
     * coordinates.
     */
    public static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "attribute vec4 inputTextureCoordinate2;\n"
            + "varying vec2 textureCoordinate;\n"
            + "varying vec2 textureCoordinate2;\n"
            + "void main()\n"
            + "{\n"
            + "    gl_Position = position;\n"
            + "    textureCoordinate = inputTextureCoordinate.xy;\n"
            + "    textureCoordinate2 = inputTextureCoordinate2.xy;\n"
            + "}";

    private int filterSecondTextureCoordinateAttribute;
    private int filterInputTextureUniform2;
    /**
     * Stays NO_TEXTURE until the first upload. It is public so that a subclass drawing the second
     * input itself can store that texture's id here.
     */
    public int filterSourceTexture2 = NO_TEXTURE;
    /**
     * Built by setRotation; the constructor calls it, so it is in place before any draw.
     */
    private FloatBuffer texture2CoordinatesBuffer;
    /**
     * The last usable bitmap handed to setBitmap, kept so that onInitialized can queue it again.
     */
    private Bitmap bitmap;

    public GPUImageTwoInputFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public GPUImageTwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
        setRotation(Rotation.NORMAL, false, false);
    }

    @Override
    public void onInit() {
        super.onInit();
        filterSecondTextureCoordinateAttribute = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        filterInputTextureUniform2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
        // The location is -1 when the shader lacks the attribute or dropped it as unused.
        if (filterSecondTextureCoordinateAttribute != -1) {
            GLES20.glEnableVertexAttribArray(filterSecondTextureCoordinateAttribute);
        }
    }

    @Override
    public void onInitialized() {
        super.onInitialized();
        // A bitmap recycled in the meantime is skipped, for example one that setBitmap(bitmap,
        // true) has already uploaded and freed.
        if (bitmap != null && !bitmap.isRecycled()) {
            setBitmap(bitmap);
        }
    }

    public void setBitmap(final Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        // The upload waits for the next draw because it needs the GL thread. recycle is false
        // here, so the bitmap survives and can be uploaded again after a new init.
        runOnDraw(() -> setBitmapInternal(this, bitmap, false));
    }

    /** As setBitmap(bitmap); recycle frees the bitmap once it is uploaded. */
    public void setBitmap(final Bitmap bitmap, final boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        runOnDraw(() -> setBitmapInternal(this, bitmap, recycle));
    }

    /** Uploads bitmap as the second input on the GL thread; recycle frees it afterwards. */
    public static void setBitmapInternal(GPUImageTwoInputFilter filter, Bitmap bitmap, boolean recycle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // Unit 3 is made active so the bind below lands on the unit that onDrawArraysPre samples
        // from, leaving unit 0, which holds the main input, alone.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        int[] textures = new int[1];
        // 0 is treated as absent as well, because glGenTextures never returns 0 as a texture name.
        if (filter.filterSourceTexture2 == NO_TEXTURE || filter.filterSourceTexture2 == 0) {
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            filter.filterSourceTexture2 = textures[0];
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filter.filterSourceTexture2);
            // Uploading again replaces both the contents and the size while keeping the same
            // texture name.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        if (recycle) {
            bitmap.recycle();
        }
    }

    /** Forgets the second input so the next draw makes it again. */
    public void resetTextureId2() {
        // The GL texture is not deleted here; the next setBitmapInternal generates a new name.
        filterSourceTexture2 = NO_TEXTURE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes only a texture that was actually generated, then marks the input absent so a new
        // init uploads into a fresh texture.
        if (filterSourceTexture2 != NO_TEXTURE && filterSourceTexture2 != 0) {
            GLES20.glDeleteTextures(1, new int[]{filterSourceTexture2}, 0);
        }
        filterSourceTexture2 = NO_TEXTURE;
    }

    @Override
    public void onDrawArraysPre() {
        if (filterSecondTextureCoordinateAttribute != -1) {
            GLES20.glEnableVertexAttribArray(filterSecondTextureCoordinateAttribute);
            texture2CoordinatesBuffer.position(0);
            GLES20.glVertexAttribPointer(filterSecondTextureCoordinateAttribute, 2, GLES20.GL_FLOAT, false, 0,
                    texture2CoordinatesBuffer);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, filterSourceTexture2);
        // The sampler is given 3, matching the unit activated and bound just above.
        GLES20.glUniform1i(filterInputTextureUniform2, 3);
    }

    /** Sets how the second input is laid over the first. */
    public void setRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float left = flipHorizontal ? 1f : 0f;
        float right = flipHorizontal ? 0f : 1f;
        float top = flipVertical ? 1f : 0f;
        float bottom = flipVertical ? 0f : 1f;
        // The pairs follow the quad's vertex order: (left, top), (right, top), (left, bottom),
        // (right, bottom). For example, flipHorizontal sets left = 1 and right = 0, which mirrors
        // the second input in x.
        float[] coordinates = {left, top, right, top, left, bottom, right, bottom};
        FloatBuffer buffer = ByteBuffer.allocateDirect(coordinates.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        // flip sets the limit to 8 floats and the position to 0, ready for glVertexAttribPointer.
        buffer.put(coordinates).flip();
        texture2CoordinatesBuffer = buffer;
    }
}
