/*
 * Base for full-screen quad shaders whose vertex stage copies aTexCoord into uTexCoord unchanged.
 * Subclasses supply the fragment source, or both sources, and add their own uniform lookups on top
 * of bindLocations. drawFrame is final here, so every subclass draws through the same path: an
 * optional clear, then use the program, bind the texture on unit 0, draw and unbind.
 */
package app.gl.shader;

import android.opengl.GLES20;
import app.util3.GlUtils;

public class PassthroughShader extends ShaderProgram {
    public int positionLoc;
    public int texCoordLoc;

    /**
     * The built-in vertex stage passes coordinates on only through the varying uTexCoord, so
     * fragmentShader must read them under that name.
     */
    public PassthroughShader(String fragmentShader) {
        super(
                "\nattribute vec2 aPosition;\nattribute vec2 aTexCoord;\n \nvarying vec2 uTexCoord;\n \nvoid main() \n{\n   gl_Position = vec4(aPosition, 0.0, 1.0);\n   uTexCoord = aTexCoord;\n}",
                fragmentShader
        );
    }

    public PassthroughShader(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void bindLocations() {
        positionLoc = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLoc = GLES20.glGetAttribLocation(programId, "aTexCoord");
    }

    /**
     * Stride 8 is two floats of 4 bytes (GL_FLOAT). The 4 vertices are drawn as a
     * GL_TRIANGLE_STRIP quad. The program is made current and textureId is bound to
     * GL_TEXTURE_2D on unit 0; GL_TEXTURE_2D is unbound afterwards.
     */
    @Override
    public final void drawFrame(int textureId) {
        super.drawFrame(textureId);
        GLES20.glUseProgram(programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glEnableVertexAttribArray(positionLoc);
        GLES20.glVertexAttribPointer(positionLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtils.QUAD_VERTICES);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 8, GlUtils.QUAD_TEX_COORDS);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }
}
