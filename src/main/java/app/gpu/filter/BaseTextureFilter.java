/*
 * Base for single-texture filters. prepare uploads a vertex matrix and a texture-coordinate
 * matrix, calls the subclass hook prepareDrawing, then enables the inputTextureCoordinate
 * attribute and feeds it from a default quad. release calls the hook again and disables that
 * attribute. A shader may leave out either matrix or the attribute, because each one is looked up
 * and skipped when its handle is -1.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.draw.PointsDrawer;
import app.draw.TexCoordQuad;

import gl.MatrixHolder;

public abstract class BaseTextureFilter extends PointsDrawer {

    public static final String COL_INPUT_TEXTURE_COORDINATE = "inputTextureCoordinate";
    public static final String VAR_VERTEX_MATRIX = "uVertexMatrix";
    public static final String VAR_TEXTURE_MATRIX = "uTextureMatrix";

    public final TexCoordQuad coordBuffer = TexCoordQuad.createDefault();

    public final MatrixHolder vertexMatrixHolder = new MatrixHolder();
    public final MatrixHolder textureMatrixHolder = new MatrixHolder();

    public BaseTextureFilter(String vs, String fs) {
        super(vs, fs);
    }

    @Override
    public void prepare() {
        // The buffer is rewound so the upload reads from its first value rather than from wherever
        // an earlier put left it.
        vertexMatrixHolder.buffer.position(0);
        if (getUniformHandle(VAR_VERTEX_MATRIX) != -1) {
            setMatrix4(VAR_VERTEX_MATRIX, vertexMatrixHolder.buffer);
        }

        textureMatrixHolder.buffer.position(0);
        if (getUniformHandle(VAR_TEXTURE_MATRIX) != -1) {
            setMatrix4(VAR_TEXTURE_MATRIX, textureMatrixHolder.buffer);
        }

        prepareDrawing();

        int inputTextureCoordinateHandle = getAttribHandle(COL_INPUT_TEXTURE_COORDINATE);
        if (inputTextureCoordinateHandle != -1) {
            GLES20.glEnableVertexAttribArray(inputTextureCoordinateHandle);
            coordBuffer.bindAttribute(inputTextureCoordinateHandle);
        }
    }

    @Override
    public void release() {
        prepareDrawing();

        int inputTextureCoordinateHandle = getAttribHandle(COL_INPUT_TEXTURE_COORDINATE);
        if (inputTextureCoordinateHandle != -1) {
            GLES20.glDisableVertexAttribArray(inputTextureCoordinateHandle);
        }
    }

    @NonNull
    public abstract void prepareDrawing();
}
