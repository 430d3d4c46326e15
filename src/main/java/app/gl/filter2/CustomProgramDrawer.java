package app.gl.filter2;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public final class CustomProgramDrawer {
    public int positionAttr;
    public int program;
    public int texCoordAttr;
    public int texMatrixUniform;
    public int textureUniform;
    public int vertexMatrixUniform;

    public CustomProgramDrawer() {
        this.program = -1;
        // The raw shader sources must declare every name looked up below. A missing name yields
        // location -1.
        this.program = GlUtils.createProgram(GlUtils.readRawResource(R.raw.custom_vs), GlUtils.readRawResource(R.raw.custom_fs));
        this.positionAttr = GLES20.glGetAttribLocation(this.program, "position");
        this.texCoordAttr = GLES20.glGetAttribLocation(this.program, "texCoord");
        this.texMatrixUniform = GLES20.glGetUniformLocation(this.program, "texMatrix");
        this.vertexMatrixUniform = GLES20.glGetUniformLocation(this.program, "vertexMatrix");
        this.textureUniform = GLES20.glGetUniformLocation(this.program, "texture");
    }

    public final void draw(float[] fArr, int i) {
        FloatBuffer floatBuffer = GlUtils.vertexBuffer;
        FloatBuffer floatBuffer2 = GlUtils.texCoordBuffer;
        if (fArr == null) {
            fArr = GlUtils.defaultMatrix;
        }
        // Only the texture matrix comes from the caller; the vertex matrix is always the default.
        float[] fArr2 = GlUtils.defaultMatrix;
        GLES20.glUseProgram(this.program);
        // The sampler uniform takes the unit index 0, not the texture id.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, i);
        GLES20.glUniform1i(this.textureUniform, 0);
        GLES20.glUniformMatrix4fv(this.texMatrixUniform, 1, false, fArr, 0);
        GLES20.glUniformMatrix4fv(this.vertexMatrixUniform, 1, false, fArr2, 0);
        GLES20.glEnableVertexAttribArray(this.positionAttr);
        // The attribute pointers read from each buffer's current position, so the shared buffers
        // must already be at 0. Each vertex is 2 floats (GL_FLOAT), giving a stride of 2 × 4 = 8
        // bytes.
        GLES20.glVertexAttribPointer(this.positionAttr, 2, GLES20.GL_FLOAT, false, 8, floatBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordAttr);
        GLES20.glVertexAttribPointer(this.texCoordAttr, 2, GLES20.GL_FLOAT, false, 8, floatBuffer2);
        // As a strip, 4 vertices draw two triangles covering the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionAttr);
        GLES20.glDisableVertexAttribArray(this.texCoordAttr);
        // Unbinds the texture and program so later GL calls do not inherit this state.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }
}
