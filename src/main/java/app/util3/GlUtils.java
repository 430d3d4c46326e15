/*
 * GL helpers, shader loading, program and texture creation, and the shared full-screen quad data,
 * kept behind several alias names. Each alias field points to the same buffer or array object as
 * its source, so anything written into one is seen through all of them. The GL calls need a
 * current GL context on the calling thread. createProgram calls loadShader for each stage, and
 * loadTexture builds on the texture setup in genTexture.
 */
package app.util3;

import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.velnoza.enhancefox.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * GL helpers: shader text from res/raw, program and texture creation, and the shared full-screen
 * quad buffers (triangle-strip order bottom-left, bottom-right, top-left, top-right) and matrices.
 */
public final class GlUtils {
    private static final String TAG = "GlUtils";

    /**
     * Four x,y pairs for a triangle strip, which draws two triangles covering clip space from -1
     * to 1.
     */
    public static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /** Texture coordinates upside down, for sources stored top row first (bitmaps, video frames). */
    public static final float[] TEX_COORDS_FLIPPED = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * Every renderer shares this one buffer; the aliases below are the same object.
     */
    public static final FloatBuffer VERTEX_BUFFER = createFloatBuffer(VERTICES);
    public static final FloatBuffer vertexBuffer = VERTEX_BUFFER;
    public static final FloatBuffer QUAD_VERTICES = VERTEX_BUFFER;
    public static final FloatBuffer TEX_COORD_BUFFER = createFloatBuffer(TEX_COORDS);
    public static final FloatBuffer TEXTURE_BUFFER = TEX_COORD_BUFFER;
    public static final FloatBuffer textureBuffer = TEX_COORD_BUFFER;
    public static final FloatBuffer texCoordBuffer = TEX_COORD_BUFFER;
    public static final FloatBuffer QUAD_TEX_COORDS = TEX_COORD_BUFFER;
    public static final FloatBuffer QUAD_TEX_COORDS_FLIPPED = createFloatBuffer(TEX_COORDS_FLIPPED);
    /** Used for the first pass, whose input is a bitmap or frame stored top row first. */
    public static final FloatBuffer FRAMEBUFFER_TEXTURE_BUFFER = QUAD_TEX_COORDS_FLIPPED;

    /**
     * A shared array: a caller that needs a matrix it can change should take a fresh one from
     * createIdentityMatrix.
     */
    public static final float[] IDENTITY_MATRIX = createIdentityMatrix();
    public static final float[] DEFAULT_MATRIX = IDENTITY_MATRIX;
    public static final float[] defaultMatrix = IDENTITY_MATRIX;
    public static final float[] textureMatrix = IDENTITY_MATRIX;
    public static final float[] texMatrix = IDENTITY_MATRIX;
    /** Mirrors Y: framebuffer textures are drawn to the screen upright. */
    public static final float[] screenMatrix = {1f, 0f, 0f, 0f, 0f, -1f, 0f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 0f, 1f};

    public static float[] createIdentityMatrix() {
        float[] m = new float[16];
        Matrix.setIdentityM(m, 0);
        return m;
    }

    public static float[] createMatrix() {
        return createIdentityMatrix();
    }

    public static float[] getIdentityMatrix() {
        return createIdentityMatrix();
    }

    public static FloatBuffer createFloatBuffer(float[] values) {
        // Four bytes per float; direct memory in native order is what GL reads from a Java buffer.
        // put moves the position to the end, so it is reset to 0 for GL to read from the start.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values);
        buffer.position(0);
        return buffer;
    }

    public static FloatBuffer toFloatBuffer(float[] values) {
        return createFloatBuffer(values);
    }

    /** The text of a res/raw resource, or "" when it can't be read. */
    public static String readRawResource(int resId) {
        try (InputStream in = BaseApplication.appContext.getResources().openRawResource(resId)) {
            String text = FileUtil.readString(in);
            return text == null ? "" : text;
        } catch (IOException e) {
            Log.e(TAG, "readRawResource: " + resId, e);
            return "";
        }
    }

    public static String readRawText(int resId) {
        return readRawResource(resId);
    }

    public static String readRawShader(int resId) {
        return readRawResource(resId);
    }

    public static String readShaderFromRawResource(int resId) {
        return readRawResource(resId);
    }

    public static int loadShader(int type, String source) {
        // Returns 0 on a compile failure, after logging the info log and deleting the shader.
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** Compiles and links the two shaders; 0 on failure. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        if (vertex == 0) {
            return 0;
        }
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (fragment == 0) {
            GLES20.glDeleteShader(vertex);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // Both shaders stay attached, so deleting them here only marks them; GL frees them when
        // the program is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        if (status[0] == 0) {
            Log.e(TAG, "program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    public static int compileProgram(String vertexSource, String fragmentSource) {
        return createProgram(vertexSource, fragmentSource);
    }

    public static int getMaxTextureSize() {
        int[] size = new int[1];
        // The largest texture width or height this GL allows.
        GLES20.glGetIntegerv(GLES20.GL_MAX_TEXTURE_SIZE, size, 0);
        return size[0];
    }

    private static int genTexture(int target) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        // Linear filtering with clamped edges. The texture is left bound, which loadTexture needs
        // because its texImage2D uploads to the bound texture.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return tex[0];
    }

    public static int createTexture() {
        return genTexture(GLES20.GL_TEXTURE_2D);
    }

    /** A texture for a SurfaceTexture (video decoder or camera output). */
    public static int createOesTexture() {
        // Shaders sample this target through samplerExternalOES, not sampler2D.
        return genTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    /**
     * Uploads the bitmap into usedTexId, or into a new texture when usedTexId is 0 or less (no texture yet);
     * recycles the bitmap when recycle is set. Returns the texture id.
     */
    public static int loadTexture(Bitmap bitmap, int usedTexId, boolean recycle) {
        int texId = usedTexId;
        // A new texture gets storage sized to the bitmap. texSubImage2D only writes into existing
        // storage, so a reused texture must be at least the bitmap's size.
        if (texId <= 0) {
            texId = createTexture();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        } else {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
            GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, bitmap);
        }
        if (recycle) {
            // GL holds its own copy after the upload, so the bitmap is no longer needed.
            bitmap.recycle();
        }
        return texId;
    }
}
