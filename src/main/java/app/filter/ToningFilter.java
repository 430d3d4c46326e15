/*
 * Base for single-pass tone filters built on FilterChain with the shared toning_vs.glsl vertex
 * shader, a caller-given fragment shader and the shader/tone/ folder. The constructor caches
 * program, attribute and uniform locations. drawTexture clears the target and calls the subclass's
 * setUniforms. It binds 2D positions and, when found, texture coordinates with the input on unit
 * 0, draws four strip vertices and unbinds the texture. drawDefault feeds it GlUtil's shared
 * buffers.
 */
package app.filter;

import android.opengl.GLES20;

import app.asset.GlUtil;

import java.nio.FloatBuffer;

import filter4.FilterChain;

public class ToningFilter extends FilterChain {
    public int programId = -1;
    public int positionHandle = -1;
    public int textureHandle = -1;
    public int texCoordHandle = -1;

    public ToningFilter(String toneShaderFilename) {
        super(
                "toning_vs.glsl",
                toneShaderFilename,
                "shader/tone/"
        );
        // Subclass overrides run here, after this class's fields are set to -1 but before the
        // subclass's own field initializers.
        loadLocations();
    }

    public int drawTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
        GLES20.glClearColor(0, 0, 0, 0);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(programId);
        setUniforms();
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionHandle);
        if (texCoordHandle != -1 && textureHandle != -1) {
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
            GLES20.glEnableVertexAttribArray(texCoordHandle);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureHandle, 0);
        }
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        if (texCoordHandle != -1) {
            GLES20.glDisableVertexAttribArray(texCoordHandle);
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureId;
    }

    public void loadLocations() {
        // This programId hides the FilterChain field of the same name and copies its value.
        programId = super.programId;
        positionHandle = GLES20.glGetAttribLocation(programId, "position");
        textureHandle = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        texCoordHandle = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
    }

    public final int drawDefault(int textureId) {
        return drawTexture(textureId, GlUtil.vertexBuffer, GlUtil.texCoordBuffer);
    }

    public void setUniforms() {
        // This throws NullPointerException, so each subclass that draws must override it.
        throw null;
    }
}
