/*
 * Draws an external OES texture onto a quad built from format_vs.glsl and format_fs.glsl, with
 * vertex and texture matrices passed on each draw. The constructor fills direct, native-order
 * float buffers with the default corner positions and texture coordinates, and looks up the shader
 * locations. updateVertices can swap in a new position buffer before draw. draw clears to opaque
 * black, renders the quad as a fan, unbinds, and logs any pending GL error.
 */
package filter4;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class FormatFilter extends FilterChain {
    public FloatBuffer vertexBuffer;
    /**
     * The corners are listed top-left, bottom-left, bottom-right, top-right, covering all of clip
     * space.
     */
    public float[] vertexCoords = new float[]{
        -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f
    };
    /**
     * Each pair matches the corner at the same index above, so (0,1) lands at top-left and (1,0)
     * at bottom-right.
     */
    public float[] texCoords = new float[]{
        0.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f, 1.0f, 1.0f
    };
    public FloatBuffer texCoordBuffer;
    public int positionLocation;
    public int texCoordLocation;
    public int textureLocation;
    public int vertexMatrixLocation;
    public int texMatrixLocation;

    public FormatFilter() {
        super("format_vs.glsl", "format_fs.glsl");
        // The field has no initializer, so this branch always runs and builds the default position
        // buffer.
        if (vertexBuffer == null) {
            // 8 floats × 4 bytes gives 32 bytes. GL reads vertex data from direct memory in native
            // byte order.
            ByteBuffer buf = ByteBuffer.allocateDirect(this.vertexCoords.length * Float.BYTES);
            buf.order(ByteOrder.nativeOrder());
            vertexBuffer = buf.asFloatBuffer();
            this.vertexBuffer.put(this.vertexCoords);
            ((Buffer) this.vertexBuffer).position(0);
        }
        ByteBuffer buf2 = ByteBuffer.allocateDirect(this.texCoords.length * Float.BYTES);
        buf2.order(ByteOrder.nativeOrder());
        this.texCoordBuffer = buf2.asFloatBuffer();
        this.texCoordBuffer.put(this.texCoords);
        ((Buffer) this.texCoordBuffer).position(0);
        this.positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
        this.texCoordLocation = GLES20.glGetAttribLocation(this.programId, "texCoord");
        this.vertexMatrixLocation = GLES20.glGetUniformLocation(this.programId, "vertexMatrix");
        this.textureLocation = GLES20.glGetUniformLocation(this.programId, "texture");
        this.texMatrixLocation = GLES20.glGetUniformLocation(this.programId, "texMatrix");
    }

    public final void draw(int textureId, float[] vertexCoords, float[] texCoords) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(this.programId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        // textureId must be an external texture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(this.textureLocation, 0);
        // Both array parameters are 16-float 4x4 matrices, read from index 0 as column-major
        // because transpose is false. They are not the 8-float corner arrays held in the fields
        // with the same names.
        GLES20.glUniformMatrix4fv(this.texMatrixLocation, 1, false, texCoords, 0);
        GLES20.glUniformMatrix4fv(this.vertexMatrixLocation, 1, false, vertexCoords, 0);
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        // Stride 8 is two 4-byte floats per vertex.
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 8, this.vertexBuffer);
        GLES20.glEnableVertexAttribArray(this.texCoordLocation);
        GLES20.glVertexAttribPointer(this.texCoordLocation, 2, GLES20.GL_FLOAT, false, 8, this.texCoordBuffer);
        // A fan over the four corners.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_FAN, 0, 4);
        GLES20.glDisableVertexAttribArray(this.positionLocation);
        GLES20.glDisableVertexAttribArray(this.texCoordLocation);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glUseProgram(0);

        // glGetError returns a flag that any earlier GL call may have set, not only the calls in
        // this method.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            android.support.v4.media.MiscHelpers.logError("error code=", error, "FormatFilter");
        }
    }

    /**
     * Each call allocates a fresh 32-byte buffer, and draw picks it up. When the flag is false,
     * the buffer just holds the default corners. Insets are fractions of the quad and are doubled
     * because clip space spans 2 units. For example, insetX 0.1 and insetY 0.05 give x from -0.8
     * to 0.8 and y from -0.9 to 0.9.
     */
    public final void updateVertices(boolean flipX, float insetX, float insetY) {
        ByteBuffer buf = ByteBuffer.allocateDirect(32);
        buf.order(ByteOrder.nativeOrder());
        this.vertexBuffer = buf.asFloatBuffer();
        float[] vertices = this.vertexCoords;
        if (flipX) {
            float xInset = insetX * 2.0f;
            float yInset = insetY * 2.0f;
            vertices = new float[]{
                -1.0f + xInset, 1.0f - yInset,
                -1.0f + xInset, -1.0f + yInset,
                1.0f - xInset, -1.0f + yInset,
                1.0f - xInset, 1.0f - yInset
            };
        }
        this.vertexBuffer.put(vertices);
        ((Buffer) this.vertexBuffer).position(0);
    }
}
