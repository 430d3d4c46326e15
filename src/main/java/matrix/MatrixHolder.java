package matrix;

/** The 4x4 matrix with its float buffer (gl.MatrixHolder) under the name the texture filters use. */
public class MatrixHolder extends gl.MatrixHolder {
}
