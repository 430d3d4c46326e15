/*
 * GPU filter whose fragment shader depends on mode. MODE_EXTRACT loads color_color_mask_fs.glsl
 * from shader/skin/; any other mode loads a shader by identifier and looks up its "texelStep"
 * uniform.
 */
package app.filter4;

import android.opengl.GLES20;

import app.filter3.GpuFilter;

public final class TexelStepFilter extends GpuFilter {

    public static final int MODE_EXTRACT = 1;

    public final int mode;

    public int texelStepLocation;

    public TexelStepFilter(int mode) {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                mode == MODE_EXTRACT ? loadShaderSource("shader/skin/", "color_color_mask_fs.glsl") : loadTmpShaderSource("ab52f7b3c2497de6fac72677920f97a8"), true);
        this.mode = mode;

        switch (mode) {
            case MODE_EXTRACT: {
                break;
            }
            default: {
                texelStepLocation = -1;
                texelStepLocation = GLES20.glGetUniformLocation(programId, "texelStep");
                break;
            }
        }
    }

    /**
     * Only MODE_EXTRACT does extra setup before drawing, and other modes add nothing here.
     */
    @Override
    public final void prepareDraw() {
        switch (mode) {
            case MODE_EXTRACT: {
                bindTexture("inputImageTexture", texelStepLocation, 0);
                break;
            }
        }
    }
}
