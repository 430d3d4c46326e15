package app.draw;

import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;

import app.render.VertexArray;

public final class TexCoordQuad extends VertexArray {
    public final float[] coords = new float[8];
    /**
     * 32 bytes holds 8 floats, i.e. 4 xy pairs.
     */
    public final FloatBuffer coordBuffer = android.support.v4.media.MiscHelpers.asNativeFloatBuffer(ByteBuffer.allocateDirect(32));
    public final Matrix transform;

    public TexCoordQuad() {
        // Holds zeros until createDefault or setQuad writes real coords.
        coordBuffer.put(coords);
        coordBuffer.position(0);
        transform = new Matrix();
    }

    /**
     * Same corner order as the PointsDrawer quad, so each vertex gets the matching corner.
     */
    public static TexCoordQuad createDefault() {
        final TexCoordQuad texc = new TexCoordQuad();
        // default coord, flip vertical
        final float[] coords = texc.coords;
        coords[0] = 0.0f;
        coords[1] = 0.0f;
        coords[2] = 0.0f;
        coords[3] = 1.0f;
        coords[4] = 1.0f;
        coords[5] = 0.0f;
        coords[6] = 1.0f;
        coords[7] = 1.0f;
        texc.coordBuffer.put(coords).position(0);
        return texc;
    }

    public final void bindAttribute(int location) {
        coordBuffer.position(0);
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, coordBuffer);
    }

    /**
     * The coords in gl, y-axis point upward, x-axis point to right
     * <p>
     * x&y in page coord, y down, x right
     *
     * @param pivotX       pivot_x in page coord
     * @param pivotY       pivot_y in page coord
     */
    public final void setQuad(
            float bitmapWidth, float bitmapHeight, float x, float y, float width, float height,
            float rotation, float pivotX, float pivotY) {

        // Example: bitmap 100x200, x=10, y=20, w=50, h=100, no rotation. (left,bottom)=(10,120)
        // ends at (0.1,0.4), (left,top)=(10,20) at (0.1,0.9). bitmapWidth and bitmapHeight must be
        // nonzero.
        final float left = x, top = y, bottom = y + height, right = x + width;

        // the corners of the quad, in page coord
        coords[0] = left;
        coords[1] = bottom;
        coords[2] = left;
        coords[3] = top;
        coords[4] = right;
        coords[5] = bottom;
        coords[6] = right;
        coords[7] = top;

        // postScale applies after the rotation, so rotating happens in page pixels before the flip
        // and normalization.
        final Matrix m = transform;
        m.reset();
        // we must transform it into gl coord

        m.setRotate(rotation, pivotX, pivotY);

        // flip y axis
        m.postScale(1, -1, 0, bitmapHeight / 2);
        // normalize to texture coord
        m.postScale(1 / bitmapWidth, 1 / bitmapHeight, 0, 0);

        // Overwrites coords in place; afterwards they are texture coords, not page coords.
        m.mapPoints(coords);

        coordBuffer.put(coords).position(0);
    }
}
