/*
 * Shared OpenGL ES helpers for the filters: fixed matrices and a full-screen quad in direct
 * buffers, float-array-to-buffer conversion, texture upload and deletion, pixel readback into a
 * Bitmap, and centred aspect-ratio fitting. The static buffers are built once at class load and
 * shared by all users; toFloatBuffer leaves each at position 0.
 */
package app.asset;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import app.util2.AssetLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlUtil {
   public static final float[] identityMatrix = new float[16];
   /**
    * Identity except that the Y scale is -1, which mirrors coordinates vertically.
    */
   public static final float[] flipMatrix;
   /**
    * Four (x, y) corners of the clip-space square from -1 to 1 in triangle-strip order:
    * bottom-left, bottom-right, top-left, top-right; texCoordBuffer lists matching 0..1 corners in
    * the same order.
    */
   public static final FloatBuffer vertexBuffer;
   public static final FloatBuffer texCoordBuffer;
   /** The same matrices and buffers under the names the beauty3 filters use. */
   public static final float[] IDENTITY_MATRIX = identityMatrix;
   public static final float[] FLIP_MATRIX;
   public static final FloatBuffer VERTEX_BUFFER;
   public static final FloatBuffer TEXTURE_BUFFER;

    static {
        Matrix.setIdentityM(identityMatrix, 0);
        flipMatrix = new float[]{1.0F, 0.0F, 0.0F, 0.0F, 0.0F, -1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F};
        vertexBuffer = toFloatBuffer(new float[]{-1.0F, -1.0F, 1.0F, -1.0F, -1.0F, 1.0F, 1.0F, 1.0F});
        texCoordBuffer = toFloatBuffer(new float[]{0.0F, 0.0F, 1.0F, 0.0F, 0.0F, 1.0F, 1.0F, 1.0F});
        FLIP_MATRIX = flipMatrix;
        VERTEX_BUFFER = vertexBuffer;
        TEXTURE_BUFFER = texCoordBuffer;
        toFloatBuffer(AddCreditDialog.getTextureCoords(2, true, false));
        toFloatBuffer(AddCreditDialog.getTextureCoords(3, false, true));
        toFloatBuffer(AddCreditDialog.getTextureCoords(4, true, false));
    }

    /**
     * Allocates 4 bytes per float in native order, because GL vertex pointers need a direct
     * buffer. It rewinds to 0 so GL reads from the first value.
     */
    public static FloatBuffer toFloatBuffer(float[] arr) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(arr.length * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        FloatBuffer asFloatBuffer = byteBuffer.asFloatBuffer();
        asFloatBuffer.put(arr);
        asFloatBuffer.position(0);
        return asFloatBuffer;
    }

    /**
     * Reads the i3 by i4 RGBA block whose corner is (i, i2) in the bound framebuffer into a new
     * ARGB_8888 bitmap. GL returns the bottom row first, so the bitmap's top row is the lowest row
     * read.
     */
    public static Bitmap readPixels(int i, int i2, int i3, int i4) {
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect((i3 * i4) * 4);
        byteBuffer.order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(i, i2, i3, i4, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, byteBuffer);
        Bitmap createBitmap = Bitmap.createBitmap(i3, i4, Bitmap.Config.ARGB_8888);
        createBitmap.copyPixelsFromBuffer(byteBuffer);
        byteBuffer.clear();
        return createBitmap;
    }

    /**
     * Returns the largest rectangle of aspect f3 (width over height) centred in an f by f2 area,
     * or the whole area when its own aspect is within f4 of f3. For example, 1920x1080 with f3 = 1
     * gives width 1080 and left (1920 - 1080) / 2 = 420, so (420, 0, 1500, 1080). 1000x1000 with
     * f3 = 2 gives height 500 and top 250, so (0, 250, 1000, 750).
     */
    public static RectF computeFitRect(float f, float f2, float f3, float f4) {
        float f5 = f / f2;
        if (Math.abs(f5 - f3) <= f4) {
            return new RectF(0.0f, 0.0f, f, f2);
        }
        if (f5 < f3) {
            float f7 = f / f3;
            float f6 = (f2 - f7) / 2.0f;
            return new RectF(0.0f, f6, f, f7 + f6);
        }
        if (f5 > f3) {
            float f6 = f3 * f2;
            float f8 = (f - f6) / 2.0f;
            return new RectF(f8, 0.0f, f6 + f8, f2);
        }
        return new RectF(0.0f, 0.0f, f, f2);
    }

    /**
     * Uploads the bitmap into a new linear, edge-clamped texture, leaves it bound to GL_TEXTURE_2D
     * and returns its id. If no id was generated, it logs the GL error and returns -1.
     */
    public static int loadTexture(Bitmap bitmap) {
        int[] iArr = new int[1];
        GLES20.glGenTextures(1, iArr, 0);
        if (iArr[0] > 0) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, iArr[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        }
        if (iArr[0] <= 0) {
            Log.d("GLUtil", "loadTexture: code=" + GLES20.glGetError());
            return -1;
        }
        return iArr[0];
    }

    public static void deleteTexture(int textureId) {
        int[] iArr = {textureId};
        GLES20.glDeleteTextures(1, iArr, 0);
    }
    public static String resolveKey(String key) {
     return AssetLoader.instance.loadText(key);
    }
}
