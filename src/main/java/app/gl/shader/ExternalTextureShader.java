/*
 * Draws one texture as a full-screen quad through a fixed GLSL pair whose vertex stage multiplies
 * each texture coordinate by uTextureMatrix. bindLocations caches the attribute and uniform
 * handles once a program exists. applyTextureMatrix loads the identity into that matrix. drawFrame
 * clears through the base class, binds the texture on unit 0 and issues the draw. None of these
 * methods calls glUseProgram, so the caller must have compiled the program and made programId
 * current first.
 */
package app.gl.shader;

import android.opengl.GLES20;
import app.util3.GlUtils;

public final class ExternalTextureShader extends ShaderProgram {

    public int positionLoc;
    public int texCoordLoc;
    public int textureLoc;
    public int matrixLoc;

    public ExternalTextureShader() {
        super(
                "attribute vec2 aPosition;\nattribute vec2 aTexCoord;\n\nuniform mat4 uTextureMatrix;\n\nvarying vec2 uTexCoord;\n\nvoid main() {\n    gl_Position = vec4(aPosition, 0.0, 1.0);\n    uTexCoord = (uTextureMatrix * vec4(aTexCoord, 0.0, 1.0)).xy;\n}",
                "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nvarying vec2 uTexCoord;\nuniform sampler2D inputImageTexture;\nvoid main() {\n     gl_FragColor = texture2D(inputImageTexture, uTexCoord);\n}"
        );
    }

    @Override
    public final void bindLocations() {
        positionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
        textureLoc = GLES20.glGetUniformLocation(programId, "inputImageTexture");
        matrixLoc = GLES20.glGetUniformLocation(programId, "uTextureMatrix");
    }

    /**
     * The identity leaves aTexCoord unchanged, so uTexCoord equals the incoming quad coordinates.
     */
    public final void applyTextureMatrix() {
        GLES20.glUniformMatrix4fv(matrixLoc, 1, false, GlUtils.IDENTITY_MATRIX, 0);
    }

    @Override
    public final void drawFrame(int textureId) {
        super.drawFrame(textureId);
        // A value of -1 skips the bind, and the quad then samples whatever texture unit 0 already
        // holds.
        if (textureId != -1) {
            // Unit GL_TEXTURE0 on GL_TEXTURE_2D, with the sampler set to 0 to match.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
            GLES20.glUniform1i(textureLoc, 0);
        }

        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtils.QUAD_VERTICES);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtils.QUAD_TEX_COORDS_FLIPPED);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
