/*
 * Draws a texture as a four-vertex triangle strip with a shader program loaded from raw resources.
 * The constructor compiles the program and caches its attribute and uniform locations. draw binds
 * the texture to unit 0, sets both texture matrices to identity and the vertex matrix to the
 * caller's or identity, draws, and then unbinds. Both must run on a thread with a current GL
 * context.
 */
package app.video.player;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import app.util3.GlUtils;

public final class TextureDrawer {
    public int program = -1;
    public int positionLoc;
    public int texCoordLoc;
    public int texMatrixLoc;
    public int texMatrix2Loc;
    public int vertexMatrixLoc;
    public int textureLoc;

    public float[] vectorBuffer = new float[3];

    public TextureDrawer() {
        program = GlUtils.createProgram(GlUtils.readRawText(R.raw.videoplayer_vs), GlUtils.readRawText(R.raw.videoplayer_fs));

        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "texCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "texMatrix");
        texMatrix2Loc = GLES20.glGetUniformLocation(program, "texMatrix2");
        vertexMatrixLoc = GLES20.glGetUniformLocation(program, "vertexMatrix");
        textureLoc = GLES20.glGetUniformLocation(program, "texture");
    }

    public final void draw(float[] vMatrix, int texture) {
        float[] texMatrix = GlUtils.IDENTITY_MATRIX;
        // A null vMatrix draws with the identity transform.
        float[] verMatrix = vMatrix == null ? GlUtils.IDENTITY_MATRIX : vMatrix;
        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureLoc, 0);

        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix , 0);
        GLES20.glUniformMatrix4fv(texMatrix2Loc, 1, false, texMatrix , 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, verMatrix, 0);

        GLES20.glEnableVertexAttribArray(positionLoc);
        // A stride of 8 bytes is two floats per vertex, matching the size argument of 2.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtils.VERTEX_BUFFER);

        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtils.TEX_COORD_BUFFER);


        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);

        // The texture binding and the program are reset to 0 afterwards, so callers must bind
        // their own state again.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

}
