/*
 * Each draw builds the shader program once if needed, then sets the MVP matrix and color uniforms,
 * samples the texture through unit 0, and feeds vertex and texture coordinates from GlUtils'
 * shared buffers. It unbinds those attributes and the texture afterwards, so later drawers start
 * clean.
 */
package app.video.player;

import android.opengl.GLES20;

import app.util3.GlUtils;

/**
 * Draws a 2D texture over the whole viewport through an MVP matrix, each pixel multiplied by
 * color (RGB, 0 to 1; white leaves the picture as it is). The program is built on the first draw,
 * on the GL thread.
 */
public final class ColorDrawer {
    /**
     * aPosition goes through the matrix, and aTexCoord passes through unchanged.
     */
    private static final String VERTEX = "uniform mat4 uMVPMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTexCoord = aTexCoord;\n"
            + "}\n";
    /**
     * Only RGB is multiplied, so the texture's alpha is kept: color (1, 0.5, 0.5) halves green and
     * blue and leaves transparency as it was.
     */
    private static final String FRAGMENT = "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "uniform vec3 uColor;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    vec4 c = texture2D(uTexture, vTexCoord);\n"
            + "    gl_FragColor = vec4(c.rgb * uColor, c.a);\n"
            + "}\n";

    /**
     * Starts as all zeros, which would draw the texture black with its alpha, so callers must fill
     * it, for example with (1, 1, 1) for no tint.
     */
    public final float[] color = new float[3];
    /**
     * 0 means not yet built.
     */
    public int program;

    public void draw(float[] mvpMatrix, int textureId) {
        if (program == 0) {
            program = GlUtils.createProgram(VERTEX, FRAGMENT);
        }
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniform3fv(GLES20.glGetUniformLocation(program, "uColor"), 1, color, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
        GLES20.glEnableVertexAttribArray(position);
        // Two floats per vertex with stride 0. The four vertices drawn below form the quad as a
        // triangle strip.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, GlUtils.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, GlUtils.TEX_COORD_BUFFER);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
