/*
 * Links format_vs.glsl and format_fs.glsl and only records the attribute and uniform locations. It
 * holds no buffers and has no draw method.
 */
package filter4;

import android.opengl.GLES20;

public final class FormatProgram extends FilterChain {
    /**
     * Field initializers run after the super constructor returns, so programId already holds the
     * linked program when these lookups execute.
     */
    public int positionLocation = GLES20.glGetAttribLocation(this.programId, "position");
    public int texCoordLocation = GLES20.glGetAttribLocation(this.programId, "texCoord");
    public int vertexMatrixLocation = GLES20.glGetUniformLocation(this.programId, "vertexMatrix");
    public int textureLocation = GLES20.glGetUniformLocation(this.programId, "texture");
    public int texMatrixLocation = GLES20.glGetUniformLocation(this.programId, "texMatrix");

    public FormatProgram() {
        super("format_vs.glsl", "format_fs.glsl");
    }
}
