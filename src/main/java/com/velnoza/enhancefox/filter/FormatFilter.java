/*
 * Compiles a shader program from the format_vs and format_fs raw resources and caches its
 * attribute and uniform locations. draw renders an external OES texture through that program as a
 * four-vertex triangle strip, applying a texture matrix and a vertex matrix. The constructor, draw
 * and release all issue GLES20 calls, so each must run on a thread with a current GL context.
 */
package com.velnoza.enhancefox.filter;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.velnoza.enhancefox.R;
import com.velnoza.enhancefox.util.GlUtil;

/**
 * 格式转换滤镜
 */
public class FormatFilter {
    private int program = -1;

    private int positionLoc = -1;
    private int texCoordLoc = -1;
    private int texMatrixLoc = -1;
    private int vertexMatrixLoc = -1;
    private int textureLoc = -1;

    public FormatFilter() {
        program = GlUtil.createProgram(GlUtil.readRawResource(R.raw.format_vs),
                GlUtil.readRawResource(R.raw.format_fs));
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        texCoordLoc = GLES20.glGetAttribLocation(program, "texCoord");
        texMatrixLoc = GLES20.glGetUniformLocation(program, "texMatrix");
        vertexMatrixLoc = GLES20.glGetUniformLocation(program, "vertexMatrix");
        textureLoc = GLES20.glGetUniformLocation(program, "texture");
    }

    public void draw(float[] texMatrix, float[] vertexMatrix, int texture) {
        // A null matrix falls back to the identity, so callers may pass null when they need no
        // transform.
        if (texMatrix == null) {
            texMatrix = GlUtil.IDENTITY_MATRIX;
        }
        if (vertexMatrix == null) {
            vertexMatrix = GlUtil.IDENTITY_MATRIX;
        }
        GLES20.glUseProgram(program);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // Binds to texture unit 0, which the sampler uniform set just below points at.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);

        GLES20.glUniform1i(textureLoc, 0);
        GLES20.glUniformMatrix4fv(texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(vertexMatrixLoc, 1, false, vertexMatrix, 0);

        GLES20.glEnableVertexAttribArray(positionLoc);
        // A stride of 8 bytes is two 4-byte floats, so both buffers must hold tightly packed x,y
        // pairs for the four vertices.
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false,
                8, GlUtil.VERTEX_BUFFER);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false,
                8, GlUtil.TEXTURE_BUFFER);

        GLES20
                .glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // Disables the arrays and unbinds the texture and program, so later GL code starts from a
        // neutral state.
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        // program is -1 after an earlier release, so a second call deletes nothing.
        if (program == -1) {
            return;
        }
        GLES20.glDeleteProgram(program);
        program = -1;
    }
}
