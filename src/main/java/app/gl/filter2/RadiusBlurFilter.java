/*
 * Draws a texture through a blur shader centred on a point, uploading the radius, width, height
 * and center as uniforms on every draw. The vertex shader is inline and the fragment shader is
 * read from a raw resource. Both matrices are set to GlUtils' default matrix, and the quad comes
 * from GlUtils' shared vertex and texture buffers. Callers set the public fields before draw; all
 * of them default to 0 except radius.
 */
package app.gl.filter2;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

import app.util3.GlUtils;

public final class RadiusBlurFilter {

    /**
     * Sent to the shader as floats on each draw; nothing here sets them, so the caller must fill
     * them in.
     */
    public float width;
    public float height;
    public float centerX;
    public float centerY;

    /**
     * Uploaded as an integer uniform; the constructor sets it to 5.
     */
    public int radius;

    public int program = -1;

    public int positionHandle;
    public int textureCoordHandle;
    public int radiusHandle;
    public int centerHandle;
    public int widthHandle;
    public int heightHandle;
    public int inputTextureHandle;
    public int textureMatrixHandle;
    public int vertexMatrixHandle;

    public final void draw(int textureId) {
        FloatBuffer vertBuffer = GlUtils.vertexBuffer;
        FloatBuffer texBuffer = GlUtils.textureBuffer;
        GLES20.glUseProgram(this.program);

        // Blending is on only for this draw and uses the blend function already in effect.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(this.inputTextureHandle, 0);
        GLES20.glUniform1i(this.radiusHandle, radius);
        GLES20.glUniform1f(this.widthHandle, width);
        GLES20.glUniform1f(this.heightHandle, height);
        GLES20.glUniform2f(this.centerHandle, centerX, centerY);
        GLES20.glUniformMatrix4fv(this.textureMatrixHandle, 1, false, GlUtils.defaultMatrix, 0);
        GLES20.glUniformMatrix4fv(this.vertexMatrixHandle, 1, false, GlUtils.defaultMatrix, 0);

        // Both shared buffers are rewound because the attribute pointer reads from their current
        // position; a stride of 8 is two floats per vertex.
        vertBuffer.position(0);
        GLES20.glVertexAttribPointer(this.positionHandle, 2, GLES20.GL_FLOAT, false,
                8, vertBuffer);
        GLES20.glEnableVertexAttribArray(this.positionHandle);

        texBuffer.position(0);
        GLES20.glVertexAttribPointer(textureCoordHandle, 2, GLES20.GL_FLOAT, false,
                8, texBuffer);
        GLES20.glEnableVertexAttribArray(textureCoordHandle);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisable(GLES20.GL_BLEND);
        GLES20.glDisableVertexAttribArray(this.positionHandle);
        GLES20.glDisableVertexAttribArray(textureCoordHandle);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public RadiusBlurFilter() {
        String fragmentShader = GlUtils.readRawShader(R.raw.radius_blur_fs);
        // The inline vertex shader multiplies the position by vertexMatrix and the texture
        // coordinate by textureMatrix, then passes the result's xy on as vTextureCoordinate.
        this.program = GlUtils.createProgram("\nprecision highp float;\nattribute vec4 position;\nattribute vec2 textureCoordinate;\nvarying vec2 vTextureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    vTextureCoordinate = (textureMatrix * vec4(textureCoordinate, 0.0, 1.0)).xy;\n}",
                fragmentShader);
        this.positionHandle = GLES20.glGetAttribLocation(this.program, "position");
        this.textureCoordHandle = GLES20.glGetAttribLocation(this.program, "textureCoordinate");
        this.inputTextureHandle = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        this.textureMatrixHandle = GLES20.glGetUniformLocation(this.program, "textureMatrix");
        this.vertexMatrixHandle = GLES20.glGetUniformLocation(this.program, "vertexMatrix");
        this.centerHandle = GLES20.glGetUniformLocation(this.program, "center");
        this.radiusHandle = GLES20.glGetUniformLocation(this.program, "radius");
        this.widthHandle = GLES20.glGetUniformLocation(this.program, "width");
        this.heightHandle = GLES20.glGetUniformLocation(this.program, "height");
        this.radius = 5;
    }
}
