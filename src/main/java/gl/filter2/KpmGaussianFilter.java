/*
 * Builds a shader program from a fixed vertex shader and a fragment shader read from a raw
 * resource. It also sets up the same quad, texture coordinates and matrices that GlFilter uses,
 * then caches four uniform locations for callers to set. It extends GlGeometry directly, so it has
 * none of GlFilter's useProgram, bindTexture or draw. All its GL work happens in the constructor,
 * which therefore needs a current GL context.
 */
package gl.filter2;

import gl.GlHelper;

import android.opengl.GLES20;

import com.velnoza.enhancefox.R;

import java.nio.FloatBuffer;

public final class KpmGaussianFilter extends GlGeometry {

    public int program = 0;

    public final FloatBuffer textureCoordsBuffer;

    public final int inputTextureLocation;
    public final int typeLocation;
    public final int stepWidthLocation;
    public final int stepHeightLocation;

    public KpmGaussianFilter() {
        this.vertexCoords = new float[]{
                -1.0f, 1.0f, 0.0f, 1.f,
                -1.0f, -1.0f, 0.0f, 1.f,
                1.0f, -1.0f, 0.0f, 1.f,
                1.0f, 1.0f, 0.0f, 1.f,
        };
        this.vertexBuffer = GlHelper.createFloatBuffer(vertexCoords);

        float[] textureCoords = new float[]{
                0.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f,
                1.0f, 1.0f
        };
        this.textureCoordsBuffer = GlHelper.createFloatBuffer(textureCoords);

        this.vertexMatrix = GlHelper.createMatrix();
        this.vertexMatrixBuffer = GlHelper.createFloatBuffer(vertexMatrix);

        this.textureMatrix = GlHelper.createMatrix();
        this.textureMatrixBuffer = GlHelper.createFloatBuffer(textureMatrix);

        if (program == 0) {
            // The vertex shader transforms position by vertexMatrix and passes aTextureCoord
            // through textureMatrix to the fragment stage.
            this.program = GlHelper.createProgram("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                    GlHelper.readRawResource(R.raw.format_fs_kpm_gaussian));
        }
        // A name that is not active in the program yields -1, and uniform calls given -1 are
        // ignored.
        inputTextureLocation = GLES20.glGetUniformLocation(this.program, "inputImageTexture");
        typeLocation = GLES20.glGetUniformLocation(this.program, "type");
        stepWidthLocation = GLES20.glGetUniformLocation(this.program, "singleStepOffsetWidth");
        stepHeightLocation = GLES20.glGetUniformLocation(this.program, "singleStepOffsetHeight");
    }
}
