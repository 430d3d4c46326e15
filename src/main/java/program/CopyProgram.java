package program;

import android.opengl.GLES20;

import gl.GlHelper;

/**
 * Shader program that copies an external (OES) texture, such as a SurfaceTexture's, into the bound
 * framebuffer: positions go through the mvp matrix and texture coordinates through the texture
 * matrix. The caller binds the texture to unit 0 and sets the uniforms and attributes by location.
 */
public final class CopyProgram {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    public int programId;
    public final int positionLocation;
    public final int texCoordLocation;
    public final int mvpMatrixLocation;
    public final int texMatrixLocation;
    public final int textureLocation;

    /** Needs a current GL context. */
    public CopyProgram() {
        programId = GlHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        positionLocation = GLES20.glGetAttribLocation(programId, "aPosition");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        texMatrixLocation = GLES20.glGetUniformLocation(programId, "uTexMatrix");
        textureLocation = GLES20.glGetUniformLocation(programId, "sTexture");
    }

    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
