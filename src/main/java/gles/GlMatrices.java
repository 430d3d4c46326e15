package gles;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** The matrices and read-back helpers of {@link gl.GlMatrices}, under the names these callers use. */
public class GlMatrices extends gl.GlMatrices {
    public static final float[] IDENTITY = createMatrix();
    /** Vertex matrix that draws a frame upside down, so it reads back top row first. */
    public static final float[] FLIPPED_MATRIX = drawMatrix;
    public static final float[] TEXTURE_MATRIX = createMatrix();

    public static ByteBuffer readBuffer(int width, int height) {
        return readPixels(width, height);
    }

    /** width x height RGBA pixels at (x, y) of the bound framebuffer, as a bitmap. */
    public static Bitmap readBitmap(int x, int y, int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(x, y, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        buffer.position(0);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }
}
