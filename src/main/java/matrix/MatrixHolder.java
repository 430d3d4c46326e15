package matrix;

import android.opengl.Matrix;

/** The 4x4 matrix with its float buffer (gl.MatrixHolder) under the name the texture filters use. */
public class MatrixHolder extends gl.MatrixHolder {
    /** The matrix array itself, under the name the filters use. */
    public final float[] values = matrix;

    public void setIdentity() {
        reset();
    }

    public void translate(float x, float y, float z) {
        Matrix.translateM(values, 0, x, y, z);
        set(values);
    }

    public void scale(float x, float y) {
        Matrix.scaleM(values, 0, x, y, 1f);
        set(values);
    }

    /** Right-multiplies this matrix by other: this = this * other. */
    public void multiply(MatrixHolder other) {
        float[] product = new float[16];
        Matrix.multiplyMM(product, 0, values, 0, other.values, 0);
        set(product);
    }
}
