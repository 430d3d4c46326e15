package gl;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import java.nio.FloatBuffer;

/**
 * A 4x4 matrix kept both as an array and as the FloatBuffer the shaders read. Every setter
 * refreshes the buffer; it starts as the identity.
 */
public class MatrixHolder {
    /** Scratch matrices for building a matrix on the GL thread. */
    public static final float[][] matrices = new float[4][16];

    public final float[] matrix = new float[16];
    public final FloatBuffer buffer = GlHelper.createFloatBuffer(new float[16]);

    public MatrixHolder() {
        reset();
    }

    public void reset() {
        Matrix.setIdentityM(matrix, 0);
        sync();
    }

    public void set(float[] values) {
        System.arraycopy(values, 0, matrix, 0, 16);
        sync();
    }

    public void copyFrom(MatrixHolder other) {
        set(other.matrix);
    }

    /** The texture transform of the surface texture's latest frame. */
    public void updateFrom(SurfaceTexture surfaceTexture) {
        surfaceTexture.getTransformMatrix(matrix);
        sync();
    }

    public void setMatrix(SurfaceTexture surfaceTexture) {
        updateFrom(surfaceTexture);
    }

    private void sync() {
        buffer.position(0);
        buffer.put(matrix);
        buffer.position(0);
    }
}
