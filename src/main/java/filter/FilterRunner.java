package filter;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import gl.GlHelper;

/**
 * Draws a 2D texture on a quad (a triangle strip of four corners, full screen unless
 * setVertices moves them) with vertex and texture matrices. clearColor, when set, clears the
 * target before each draw. Made, used and released on the GL thread.
 */
public final class FilterRunner {
    private static final String VERTEX_SHADER = "attribute vec4 position;\n"
            + "attribute vec2 texCoord;\n"
            + "uniform mat4 vertexMatrix;\n"
            + "uniform mat4 texMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = vertexMatrix * position;\n"
            + "    textureCoordinate = (texMatrix * vec4(texCoord, 0.0, 1.0)).xy;\n"
            + "}";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform sampler2D inputTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(inputTexture, textureCoordinate);\n"
            + "}";
    private static final FloatBuffer TEXTURE_COORDS = GlHelper.createFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});

    /** RGBA to clear to before drawing; null draws over what is there. */
    public float[] clearColor;
    private FloatBuffer vertices = GlHelper.createFloatBuffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
    private int program;
    private final int positionLoc;
    private final int texCoordLoc;
    private final int vertexMatrixLoc;
    private final int texMatrixLoc;
    private final int textureLoc;

    public FilterRunner() {
        program = GlHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "texCoord");
        vertexMatrixLoc = GLES20.glGetUniformLocation(program, "vertexMatrix");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "texMatrix");
        textureLoc = GLES20.glGetUniformLocation(program, "inputTexture");
    }

    /** The quad's corners in device coordinates: bottom-left, bottom-right, top-left, top-right. */
    public void setVertices(float[] coords) {
        vertices = GlHelper.createFloatBuffer(coords);
    }

    /** Draws texture with the matrices; a null matrix is the identity. */
    public void drawTexture(int texture, float[] vertexMatrix, float[] texMatrix) {
        if (clearColor != null) {
            GLES20.glClearColor(clearColor[0], clearColor[1], clearColor[2], clearColor[3]);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        }
        GLES20.glUseProgram(program);
        GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMatrix == null ? GlHelper.identityMatrix : vertexMatrix, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix == null ? GlHelper.identityMatrix : texMatrix, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, TEXTURE_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void run(int texture, float[] vertexMatrix, float[] texMatrix) {
        drawTexture(texture, vertexMatrix, texMatrix);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }
}
