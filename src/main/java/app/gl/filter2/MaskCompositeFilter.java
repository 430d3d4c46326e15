/*
 * Composites two textures in one pass by drawing a quad through a two-input shader with blending
 * enabled. The constructor builds the program and caches attribute and uniform locations. draw
 * binds the first texture to unit 0 and the second to unit 1, and uploads shared texture and
 * vertex matrices from GlUtils. For any null buffer argument it falls back to GlUtils' shared
 * buffers.
 */
package app.gl.filter2;

import android.opengl.GLES20;
import android.util.Log;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public final class MaskCompositeFilter {

    /**
     * Counts constructions across all instances; nothing shown here decrements it.
     */
    public static int instanceCount;

    public int program = -1;

    public int positionHandle;
    public int textureCoordHandle;
    public int textureCoordHandle2;

    public int texMatrixHandle;
    public int vertexMatrixHandle;

    public int inputTextureHandle;
    public int inputTextureHandle2;

    public final void draw(int textureId, int secondTexture, FloatBuffer vertBuffer, FloatBuffer texBuffer, FloatBuffer texBuffer2) {
        if (vertBuffer == null) vertBuffer = GlUtils.vertexBuffer;
        if (texBuffer == null) texBuffer = GlUtils.textureBuffer;
        // When no second buffer is given, both textures are sampled with the same shared
        // coordinates.
        if (texBuffer2 == null) texBuffer2 = GlUtils.textureBuffer;
        GLES20.glUseProgram(this.program);

        // Blending uses whatever blend function is already set, since none is chosen here, and it
        // is switched off again after drawing.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.inputTextureHandle, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, secondTexture);

        GLES20.glUniform1i(this.inputTextureHandle2, 1);

        GLES20.glUniformMatrix4fv(this.texMatrixHandle, 1, false, GlUtils.texMatrix, 0);
        GLES20.glUniformMatrix4fv(this.vertexMatrixHandle, 1, false, GlUtils.defaultMatrix, 0);

        // Each buffer is rewound because glVertexAttribPointer reads from the buffer's current
        // position. The stride of 8 bytes is two 4-byte floats per vertex.
        vertBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false,
                8, vertBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);

        texBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false,
                8, texBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);
        texBuffer2.position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle2, 2, GLES20.GL_FLOAT, false,
                8, texBuffer2);
        GLES20.glEnableVertexAttribArray(textureCoordHandle2);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Unbinding at the end affects only the active unit, texture unit 1, so the first texture
        // stays bound on unit 0.
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public MaskCompositeFilter() {
        this.program = GlUtils.createProgram(GlUtils.readRawShader(R.raw.two_input_vs),
                GlUtils.readRawShader(R.raw.composite_fs));
        this.positionHandle = GLES20.glGetAttribLocation(this.program, "position");
        this.textureCoordHandle = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate");
        this.textureCoordHandle2 = GLES20.glGetAttribLocation(this.program, "inputTextureCoordinate2");
        this.texMatrixHandle = GLES20.glGetUniformLocation(this.program, "texMatrix");
        this.vertexMatrixHandle = GLES20.glGetUniformLocation(this.program, "vertexMatrix");
        this.inputTextureHandle = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.inputTextureHandle2 = GLES20.glGetUniformLocation(this.program, "inputImageTexture2");
        // Each construction logs the program id and the handle values; -1 marks a name the shader
        // does not use.
        ++instanceCount;
        Log.e("JYIMaskCompositeFilter", "JYIMaskCompositeFilter: " + this.program + "/"
                + this.textureCoordHandle + "/" + this.textureCoordHandle2 + "/"
                + this.inputTextureHandle + "/" + this.inputTextureHandle2 + "/");
    }

}
