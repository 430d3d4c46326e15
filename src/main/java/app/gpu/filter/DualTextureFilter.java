/*
 * Draws with two textures whose coordinates come from separate attributes. In a generated vertex
 * shader each set passes through its own texture matrix, so the two inputs can be mapped
 * independently onto one quad. prepare uploads the vertex matrix and both texture matrices and
 * enables both coordinate attributes, and release disables the same two attributes. The caller
 * supplies the fragment shader, which receives textureCoordinate and textureCoordinate2.
 */
package app.gpu.filter;

import android.opengl.GLES20;

import androidx.annotation.NonNull;

import app.draw.PointsDrawer;
import app.draw.TexCoordQuad;

import gl.MatrixHolder;

public class DualTextureFilter extends PointsDrawer {
    /**
     * The vertex shader source is assembled from these constants, so the names the shader declares
     * match the names looked up in prepare and release.
     */
    private static final String COL_INPUT_TEXTURE_COORDINATE_1 = "inputTextureCoordinate";
    private static final String COL_INPUT_TEXTURE_COORDINATE_2 = "inputTextureCoordinate2";
    private static final String VAR_VERTEX_MATRIX = "uVertexMatrix";
    private static final String VAR_TEXTURE_MATRIX_1 = "uTextureMatrix";
    private static final String VAR_TEXTURE_MATRIX_2 = "uTextureMatrix2";

    /**
     * Each texture has its own quad and matrix holder, so either coordinate set can be changed
     * without affecting the other.
     */
    public final TexCoordQuad coordBuffer1 = TexCoordQuad.createDefault();
    public final TexCoordQuad coordBuffer2 = TexCoordQuad.createDefault();

    public final MatrixHolder vertexMatrixHolder = new MatrixHolder();
    public final MatrixHolder textureMatrixHolder = new MatrixHolder();
    public final MatrixHolder textureMatrixHolder2 = new MatrixHolder();

    public DualTextureFilter(String fs) {
        super(
                /* language=glsl */
                "attribute vec4 position;\n"
                        + "attribute vec2 " + COL_INPUT_TEXTURE_COORDINATE_1 + ";\n"
                        + "attribute vec2 " + COL_INPUT_TEXTURE_COORDINATE_2 + ";"

                        + "uniform mat4 " + VAR_VERTEX_MATRIX + ";\n"
                        + "uniform mat4 " + VAR_TEXTURE_MATRIX_1 + ";\n"
                        + "uniform mat4 " + VAR_TEXTURE_MATRIX_2 + ";"

                        + "varying vec2 textureCoordinate;\n"
                        + "varying vec2 textureCoordinate2;\n"

                        + "void main(){\n"
                        + "    gl_Position = " + VAR_VERTEX_MATRIX + "*position;\n"
                        + "    textureCoordinate = (" + VAR_TEXTURE_MATRIX_1 + "*vec4(" + COL_INPUT_TEXTURE_COORDINATE_1 + ",0,1)).xy;\n"
                        + "    textureCoordinate2 = (" + VAR_TEXTURE_MATRIX_2 + "*vec4(" + COL_INPUT_TEXTURE_COORDINATE_2 + ",0,1)).xy;\n"
                        + "}",
                fs);
    }

    @Override
    public void prepare() {
        // The generated vertex shader declares and uses all three matrices, so no handle check
        // comes before these uploads.
        vertexMatrixHolder.buffer.position(0);
        setMatrix4(VAR_VERTEX_MATRIX, vertexMatrixHolder.buffer);

        textureMatrixHolder.buffer.position(0);
        setMatrix4(VAR_TEXTURE_MATRIX_1, textureMatrixHolder.buffer);

        textureMatrixHolder2.buffer.position(0);
        setMatrix4(VAR_TEXTURE_MATRIX_2, textureMatrixHolder2.buffer);

        int inputTextureCoordinateHandle = getAttribHandle(COL_INPUT_TEXTURE_COORDINATE_1);
        if (inputTextureCoordinateHandle != -1) {
            GLES20.glEnableVertexAttribArray(inputTextureCoordinateHandle);
            coordBuffer1.bindAttribute(inputTextureCoordinateHandle);
        }

        // The second attribute repeats the enable-and-bind steps with its own quad. A handle of -1
        // skips it and leaves only the first coordinate set active.
        inputTextureCoordinateHandle = getAttribHandle(COL_INPUT_TEXTURE_COORDINATE_2);
        if (inputTextureCoordinateHandle != -1) {
            GLES20.glEnableVertexAttribArray(inputTextureCoordinateHandle);
            coordBuffer2.bindAttribute(inputTextureCoordinateHandle);
        }
    }

    @Override
    @NonNull
    public final void bindParams() {

    }

    @Override
    public final void release() {
        int inputTextureCoordinateHandle = getAttribHandle(COL_INPUT_TEXTURE_COORDINATE_1);
        if (inputTextureCoordinateHandle != -1) {
            GLES20.glDisableVertexAttribArray(inputTextureCoordinateHandle);
        }

        inputTextureCoordinateHandle = getAttribHandle(COL_INPUT_TEXTURE_COORDINATE_2);
        if (inputTextureCoordinateHandle != -1) {
            GLES20.glDisableVertexAttribArray(inputTextureCoordinateHandle);
        }
    }
}
