package eye;

import android.opengl.GLES20;

import java.nio.FloatBuffer;

import app.gl.GlMatrices;

/**
 * Draws the mask of both eyes: a soft white disc around each centre, full inside half the radius
 * and fading to nothing at the radius, on a transparent target. Centres are texture coordinates
 * (0..1); radii are fractions of the frame width. The caller sets the uniforms and draws.
 */
public final class EyeRegionFilter {
    private static final String VERTEX = "attribute vec4 position;\n"
            + "attribute vec4 inputTextureCoordinate;\n"
            + "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 textureCoordinate;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * position;\n"
            + "    textureCoordinate = (uTexMatrix * inputTextureCoordinate).xy;\n"
            + "}";
    private static final String FRAGMENT = "precision highp float;\n"
            + "varying vec2 textureCoordinate;\n"
            + "uniform vec2 size;\n"
            + "uniform vec2 centers[2];\n"
            + "uniform float radii[2];\n"
            + "void main() {\n"
            + "    vec2 px = textureCoordinate * size;\n"
            + "    float mask = 0.0;\n"
            + "    for (int i = 0; i < 2; i++) {\n"
            + "        float r = max(radii[i] * size.x, 1.0);\n"
            + "        float d = distance(px, centers[i] * size);\n"
            + "        mask = max(mask, 1.0 - smoothstep(0.5 * r, r, d));\n"
            + "    }\n"
            + "    gl_FragColor = vec4(mask);\n"
            + "}";

    public int programId;
    public final int positionLocation;
    public final int texCoordLocation;
    public final int mvpMatrixLocation;
    public final int texMatrixLocation;
    public final int sizeLocation;
    public final int centersLocation;
    public final int radiiLocation;
    /** Frame width and height in pixels, uploaded to size. */
    public final FloatBuffer sizeBuffer = GlMatrices.toFloatBuffer(new float[2]);
    /** Both centres as x,y pairs, uploaded to centers. */
    public final FloatBuffer centersBuffer = GlMatrices.toFloatBuffer(new float[4]);

    /** Must run on a thread with a current GL context. */
    public EyeRegionFilter() {
        programId = GlMatrices.createProgram(VERTEX, FRAGMENT);
        positionLocation = GLES20.glGetAttribLocation(programId, "position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "inputTextureCoordinate");
        mvpMatrixLocation = GLES20.glGetUniformLocation(programId, "uMVPMatrix");
        texMatrixLocation = GLES20.glGetUniformLocation(programId, "uTexMatrix");
        sizeLocation = GLES20.glGetUniformLocation(programId, "size");
        centersLocation = GLES20.glGetUniformLocation(programId, "centers");
        radiiLocation = GLES20.glGetUniformLocation(programId, "radii");
    }

    /** Deletes the program; a second call does nothing. */
    public final void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
