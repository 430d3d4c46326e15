package glutil;

import java.nio.FloatBuffer;

/**
 * Full-screen quad buffers and the identity matrix for the shader programs, and program linking.
 * The quad is a triangle strip: bottom-left, bottom-right, top-left, top-right.
 */
public final class GlUtils {
    public static final float[] IDENTITY_MATRIX = gl.GlHelper.createMatrix();
    public static final FloatBuffer QUAD_VERTICES = gl.GlHelper.createFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    public static final FloatBuffer QUAD_TEX_COORDS = gl.GlHelper.createFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
    /** The same corners upside down, for sources whose rows run top to bottom. */
    public static final FloatBuffer QUAD_TEX_COORDS_FLIPPED = gl.GlHelper.createFloatBuffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f});

    private GlUtils() {
    }

    /** Compiles and links the two shaders; throws when either fails. */
    public static int compileProgram(String vertexSource, String fragmentSource) {
        int program = gl.GlHelper.createProgram(vertexSource, fragmentSource);
        if (program == 0) {
            throw new RuntimeException("compileProgram: could not compile or link the program");
        }
        return program;
    }
}
