package app.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import app.asset.GlUtil;
import app.util3.GlUtils;

/**
 * The 4x4 matrices and quad buffers the filters share, with program, texture and read-back
 * helpers (the work is done by app.util3.GlUtils and app.asset.GlUtil).
 */
public final class GlMatrices {
    public static final float[] IDENTITY = GlUtils.createIdentityMatrix();
    public static final float[] IDENTITY_MATRIX = IDENTITY;
    public static final float[] defaultMatrix = IDENTITY;
    public static final float[] TEXTURE_MATRIX = IDENTITY;
    public static final float[] drawMatrix = IDENTITY;
    /** Mirrors Y. */
    public static final float[] FLIPPED_MATRIX = GlUtil.flipMatrix;

    public static final FloatBuffer vertexBuffer = GlUtils.VERTEX_BUFFER;
    public static final FloatBuffer texCoordBuffer = GlUtils.TEX_COORD_BUFFER;

    public static FloatBuffer toFloatBuffer(float[] values) {
        return GlUtils.createFloatBuffer(values);
    }

    public static int createProgram(String vertexSource, String fragmentSource) {
        return GlUtils.createProgram(vertexSource, fragmentSource);
    }

    public static int loadTexture(Bitmap bitmap) {
        return GlUtil.loadTexture(bitmap);
    }

    /** Deletes the texture; ids of 0 or less name none and are skipped. */
    public static void deleteTexture(int textureId) {
        if (textureId > 0) {
            GlUtil.deleteTexture(textureId);
        }
    }

    /** RGBA pixels of the bound framebuffer's width x height block at the origin. */
    public static ByteBuffer readPixels(int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.rewind();
        return buffer;
    }

    public static ByteBuffer readBuffer(int width, int height) {
        return readPixels(width, height);
    }

    public static Bitmap readBitmap(int x, int y, int width, int height) {
        return GlUtil.readPixels(x, y, width, height);
    }
}
