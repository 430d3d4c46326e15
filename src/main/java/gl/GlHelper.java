package gl;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.prilaren.utils.EncryptShaderUtil;

import app.util3.GlUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GLES 2 helpers shared by the filters: shader sources from res/raw, program linking, bitmap
 * textures, pixel read-back and the default matrices. All but the matrices need a current GL
 * context.
 */
public class GlHelper {

    public static final float[] identityMatrix = createMatrix();
    /** Vertex matrix of a full-screen quad. */
    public static final float[] defaultMatrix = createMatrix();
    /** Texture matrix that samples a texture as it is. */
    public static final float[] defaultTextureMatrix = createMatrix();
    /** Texture matrix for drawing a bitmap texture into a framebuffer (as defaultTextureMatrix). */
    public static final float[] textureBuffer = createMatrix();

    /** A new 4x4 identity matrix. */
    public static float[] createMatrix() {
        float[] matrix = new float[16];
        Matrix.setIdentityM(matrix, 0);
        return matrix;
    }

    public static FloatBuffer createFloatBuffer(float[] data) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(data.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(data);
        buffer.position(0);
        return buffer;
    }

    /** The text of a shader in res/raw, through the app's shader reader. */
    public static String readShader(int rawId) {
        return EncryptShaderUtil.instance.getShaderStringFromRaw(rawId);
    }

    public static String readRawShader(int rawId) {
        return readShader(rawId);
    }

    public static String readRawResource(int rawId) {
        return readShader(rawId);
    }

    public static String loadShader(int rawId) {
        return readShader(rawId);
    }

    /** Compiles one shader; 0 when it fails (the log is written). */
    public static int compileShader(int type, String source) {
        return GlUtils.loadShader(type, source);
    }

    /** Compiles and links a program from vertex and fragment source; 0 when either step fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        return GlUtils.createProgram(vertexSource, fragmentSource);
    }

    /** Uploads a bitmap as a new linear, edge-clamped 2D texture; -1 for a missing bitmap. */
    public static int loadTexture(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return -1;
        }
        int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return ids[0];
    }

    public static int createTexture(Bitmap bitmap) {
        return loadTexture(bitmap);
    }

    /** Deletes a texture; ids of -1 or 0 (none) are skipped. */
    public static void deleteTexture(int textureId) {
        if (textureId > 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        }
    }

    /** Reads width x height RGBA pixels from (0, 0) of the bound framebuffer. */
    public static Bitmap readBitmap(int width, int height) {
        ByteBuffer buffer = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        buffer.position(0);
        bitmap.copyPixelsFromBuffer(buffer);
        return bitmap;
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }
}
