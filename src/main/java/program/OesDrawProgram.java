package program;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws an external (OES) texture, such as a SurfaceTexture's frame, as one quad through
 * CopyProgram, fitted into the viewport with padX and padY of it left free on each side (as
 * fractions of it), so a frame is letterboxed into a square; the free border is cleared to black.
 * Flipped, the picture is turned upside down. Needs a current GL context.
 */
public final class OesDrawProgram {
    public final CopyProgram program = new CopyProgram();
    public final FloatBuffer vertexBuffer = floatBuffer(8);
    public final FloatBuffer texCoordBuffer = floatBuffer(8);

    public OesDrawProgram() {
        configure(false, 0f, 0f);
    }

    private static FloatBuffer floatBuffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    /** Whether the picture is drawn upside down, and the padding on each side (fractions of the viewport). */
    public void configure(boolean flip, float padX, float padY) {
        float x = 1f - 2f * padX;
        float y = 1f - 2f * padY;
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
        GLES20.glUseProgram(program.programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(program.textureLocation, 0);
        GLES20.glUniformMatrix4fv(program.mvpMatrixLocation, 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(program.texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glEnableVertexAttribArray(program.positionLocation);
        GLES20.glVertexAttribPointer(program.positionLocation, 2, GLES20.GL_FLOAT, false, 8, vertexBuffer);
        GLES20.glEnableVertexAttribArray(program.texCoordLocation);
        GLES20.glVertexAttribPointer(program.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(program.positionLocation);
        GLES20.glDisableVertexAttribArray(program.texCoordLocation);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public void release() {
        program.release();
    }
}
