/*
 * Recolors an image through a mask, binding the image to unit 0 and the mask to unit 1. On each
 * draw it passes a three-component HSL adjustment to the shader.
 */
package app.skin;

import app.filter3.GpuFilter;

public final class SkinMaskColorFilter extends GpuFilter {
    public int textureId;
    public int maskTextureId;
    public float[] hslAdjust;

    public SkinMaskColorFilter() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                loadShaderSource("shader/skin/", "skin_mask_color_filter.glsl"),
                true
        );
        // Three floats match the 3f uniform type, and the array stays all zeros until a caller
        // fills it.
        this.hslAdjust = new float[3];
    }

    @Override
    public final void prepareDraw() {
        bindTexture("inputImageTexture", textureId, 0);
        bindTexture("inputImageTexture2", maskTextureId, 1);
        setUniform("hsl", "3f", hslAdjust);
    }
}
