/*
 * Keeps vertex coordinates and two matrices, each as an array with a matching float buffer for GL.
 */
package gl.filter2;

import java.nio.FloatBuffer;

public class GlGeometry {

    public FloatBuffer vertexBuffer;
    public float[] vertexCoords;

    public FloatBuffer vertexMatrixBuffer;
    public float[] vertexMatrix;

    public FloatBuffer textureMatrixBuffer;
    public float[] textureMatrix;

    public final void setTextureMatrix(float[] matrix) {
        // matrix needs at least 16 floats.
        System.arraycopy(matrix, 0, textureMatrix, 0, 16);
        textureMatrixBuffer.position(0);
        textureMatrixBuffer.put(textureMatrix);
    }
}
