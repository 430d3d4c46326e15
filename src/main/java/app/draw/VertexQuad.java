/*
 * Holds one quad as 16 floats (four vertices of four components) and a 64-byte direct buffer. The
 * constructor copies the still-zero array, so callers fill vertexData and put it into the buffer
 * again.
 */
package app.draw;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import app.render.VertexArray;

public final class VertexQuad extends VertexArray {
    public final float[] vertexData = new float[16];
    /** The quad's 4 vertices, drawn as a triangle strip. */
    public final int vertexCount = 4;
    public final FloatBuffer vertexBuffer;

    public VertexQuad() {
        this.vertexBuffer = android.support.v4.media.MiscHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(64));
        this.vertexBuffer.put(this.vertexData);
        this.vertexBuffer.position(0);
    }
}
