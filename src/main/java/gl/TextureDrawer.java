/*
 * Draws a texture as a quad over the whole viewport. The constructor picks the target, builds the
 * matching program and looks up its locations once; draw sets all its state on each call and
 * restores the program and texture bindings to 0; release deletes the program. Every call needs
 * the same current GL context.
 */
package gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport with a pass-through program. type 0 draws a 2D
 * texture, any other an external (OES) texture. Made, used and released on the GL thread.
 */
public class TextureDrawer {
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 inputTextureCoordinate;\n"
            + "uniform mat4 vertexMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = vertexMatrix * position;\n"
            + "    textureCoordinate = inputTextureCoordinate;\n"
            + "}";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";
    private static final String FRAGMENT_SHADER_OES = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n"
            + "}";

    /**
     * Corners in triangle-strip order (bottom-left, bottom-right, top-left, top-right), two floats
     * each, hence the 8-byte stride in draw; TEXTURE_COORDS maps 0..1 onto the same corners
     * without a flip.
     */
    private static final FloatBuffer VERTICES = GlHelper.createFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    private static final FloatBuffer TEXTURE_COORDS = GlHelper.createFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    public final int target;
    public int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int matrixLoc;
    private final int textureLoc;

    public TextureDrawer(int type) {
        // For example, type 0 gives GL_TEXTURE_2D and type 1 the external target, which must match
        // the sampler of the fragment shader chosen next.
        target = type == 0 ? GLES20.GL_TEXTURE_2D : GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
        program = GlHelper.createProgram(VERTEX_SHADER, type == 0 ? FRAGMENT_SHADER : FRAGMENT_SHADER_OES);
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        matrixLoc = GLES20.glGetUniformLocation(program, "vertexMatrix");
        textureLoc = GLES20.glGetUniformLocation(program, "inputImageTexture");
    }

    /** Draws textureId with the vertex matrix (identity when null). */
    public void draw(float[] vertexMatrix, int textureId) {
        GLES20.glUseProgram(program);
        // The matrix multiplies clip-space positions, so drawMatrix from GlMatrices, with Y
        // negated, draws the image upside down.
        GLES20.glUniformMatrix4fv(matrixLoc, 1, false, vertexMatrix == null ? GlHelper.identityMatrix : vertexMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(target, textureId);
        // The sampler reads unit 0, the unit made active above.
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, VERTICES);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, TEXTURE_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabling the arrays and unbinding keeps later draws by other programs from inheriting
        // this state.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(target, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            // Zeroing program makes a repeated release delete nothing.
            program = 0;
        }
    }
}
