package gl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import android.opengl.GLES20;

/**
 * Matrices for drawing and reading back frames, on top of the GlHelper helpers. GL reads rows
 * bottom-up, so a frame drawn with drawMatrix (Y flipped) reads back top row first.
 */
public class GlMatrices extends GlHelper {
    public static final float[] IDENTITY_MATRIX = createMatrix();
    public static final float[] drawMatrix = {1f, 0f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

    public static FloatBuffer toFloatBuffer(float[] data) {
        return createFloatBuffer(data);
    }

    /**
     * width x height RGBA pixels from (0, 0) of the bound framebuffer, 4 bytes a pixel, in an
     * array-backed buffer: the face detectors take the bytes with array().
     */
    public static ByteBuffer readPixels(int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocate(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.position(0);
        return buffer;
    }
}
