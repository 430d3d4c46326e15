/*
 * Draws one full-screen quad with a subclass's shader program. The constructor fills a VertexQuad
 * with clip-space corners. draw() then runs prepare(), calls FramebufferUtil.bind(0) only when the
 * inherited dirty flag is set, and applies the inherited viewport. It then lets bindParams() set
 * shader inputs, draws the strip and ends with release().
 */
package app.draw;

import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.NonNull;

import app.util3.Dimensions;

import app.gl.FramebufferUtil;


public abstract class PointsDrawer extends ShaderProgram {
    public final VertexQuad vertices;

    public PointsDrawer(String vsFile, String fsFile) {
        super(vsFile, fsFile);
        // full-screen quad, one vec4 per vertex
        final VertexQuad quad = new VertexQuad();
        final float[] data = quad.vertexData;
        // Corners go in strip order (-1,-1), (-1,1), (1,-1), (1,1), each with z 0 and w 1, so the
        // two triangles cover all of clip space.
        data[0] = -1.0f;
        data[1] = -1.0f;
        data[2] = 0.0f;
        data[3] = 1.0f;
        data[4] = -1.0f;
        data[5] = 1.0f;
        data[6] = 0.0f;
        data[7] = 1.0f;
        data[8] = 1.0f;
        data[9] = -1.0f;
        data[10] = 0.0f;
        data[11] = 1.0f;
        data[12] = 1.0f;
        data[13] = 1.0f;
        data[14] = 0.0f;
        data[15] = 1.0f;
        // The VertexQuad constructor left the buffer at position 0, so this put overwrites its
        // zeros from the start; rewinding lets later reads begin at index 0.
        quad.vertexBuffer.put(data).position(0);
        vertices = quad;
    }

    @Override
    public final void draw() {
        prepare();
        if (dirty) {
            FramebufferUtil.bind(0);
        }
        final Dimensions finalViewport = viewport;
        GLES20.glViewport(finalViewport.x, finalViewport.y, finalViewport.width, finalViewport.height);
        bindParams();

        final int aPosition = getAttribLocation("position");
        // draw triangle strip
        final VertexQuad vertices = this.vertices;
        // A missing attribute skips only the draw call; release() still runs, so prepare/release
        // stay paired.
        if (aPosition == -1) {
            Log.e("VPoints2D", "drawTriangleStrip: attrib loc not existed!");
        } else {
            GLES20.glEnableVertexAttribArray(aPosition);
            vertices.vertexBuffer.position(0);
            // is always float
            GLES20.glVertexAttribPointer(aPosition, 4, GLES20.GL_FLOAT, false, 0, vertices.vertexBuffer);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertices.vertexCount);
            GLES20.glDisableVertexAttribArray(aPosition);
        }

        release();
    }

    @NonNull
    public abstract void bindParams();

    public abstract void release();

    public abstract void prepare();
}
