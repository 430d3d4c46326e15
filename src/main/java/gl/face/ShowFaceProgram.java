/*
 * Draws one full quad sampling two textures through the face/show2 shader pair. The constructor
 * caches attribute and uniform locations once. draw clears to transparent black and binds the
 * textures to units 0 and 1. It then sets both matrices to identity, draws, and unbinds. It needs
 * a current GL context on the calling thread.
 */
package gl.face;

import android.opengl.GLES20;

import app.asset.GlUtil;

import gles.GlProgram;

public final class ShowFaceProgram extends GlProgram {

    public int positionLoc;
    public int texCoordLoc;
    public int texMatrixLoc;
    public int vertexMatrixLoc;
    public int textureLoc;
    public int texture2Loc;
    public int flipLoc;

    /**
     * Sent to the shader as a float uniform, 1 when true and 0 when false.
     */
    public boolean flip = false;

    public ShowFaceProgram() {
        super("face/show2_vs.glsl", "face/show2_fs.glsl");
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "texCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixLoc = GLES20.glGetUniformLocation(program, "vertexMatrix");
        textureLoc = GLES20.glGetUniformLocation(program, "texture");
        texture2Loc = GLES20.glGetUniformLocation(program, "texture2");
        flipLoc = GLES20.glGetUniformLocation(program, "flip");
    }

    public final void draw(int texture1, int texture2) {
        // With identity for both matrices, the quad is drawn exactly as GlUtil's vertex and
        // texture coordinate buffers define it.
        float[] matrix = GlUtil.identityMatrix;
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);

        GLES20.glUniform1f(flipLoc, flip ? 1f : 0f);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture1);
        GLES20.glUniform1i(textureLoc, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        GLES20.glUniform1i(texture2Loc, 1);

        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, matrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, matrix, 0);

        GLES20.glEnableVertexAttribArray(positionLoc);
        // The stride of 8 bytes is two 4-byte floats per vertex, matching the size of 2
        // components.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtil.vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtil.texCoordBuffer);

        // Four vertices in a triangle strip form two triangles that cover the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // The active unit is still TEXTURE1 here, so this unbinds texture2 only, and texture1
        // stays bound on unit 0.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

}
