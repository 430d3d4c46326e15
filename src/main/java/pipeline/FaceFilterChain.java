package pipeline;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import gl.GlHelper;

/**
 * Draws a photo's 2D texture as one quad into the bound framebuffer, the way the face models take
 * it: fitted into the viewport with offsetX and offsetY of it left free on each side (as fractions
 * of it), the border cleared to black, and, flipped, upside down so a read-back comes out top row
 * first. Needs a current GL context.
 */
public final class FaceFilterChain {
    private static final String VERTEX_SHADER = "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform sampler2D sTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    public int programId = GlHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    public final FloatBuffer vertexBuffer = floatBuffer();
    public final FloatBuffer texCoordBuffer = floatBuffer();

    public FaceFilterChain() {
        setFlipOffset(false, 0f, 0f);
    }

    private static FloatBuffer floatBuffer() {
        return ByteBuffer.allocateDirect(8 * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void setFlipOffset(boolean flip, float offsetX, float offsetY) {
        float x = 1f - 2f * offsetX;
        float y = 1f - 2f * offsetY;
        vertexBuffer.clear();
        vertexBuffer.put(new float[]{-x, -y, x, -y, -x, y, x, y}).position(0);
        texCoordBuffer.clear();
        texCoordBuffer.put(flip ? new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f}
                : new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f}).position(0);
    }

    /** Draws the texture with the vertex (mvp) and texture matrices, both 4x4. */
    public void draw(int textureId, float[] mvpMatrix, float[] texMatrix) {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programId, "sTexture"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programId, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(programId, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(programId, "aTextureCoord");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(texCoord);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}
