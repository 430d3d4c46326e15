/*
 * Runs the vertical pass of a skin blur, uploading stride and the image resolution before each
 * draw.
 */
package app.skin;

import app.filter3.GpuFilter;

public final class SkinBlurVerticalFilter extends GpuFilter {
    /**
     * stride has no initializer, so it starts at 0, as do width and height; all three need values
     * before the first draw.
     */
    public float stride;
    public int width;
    public int height;

    @Override
    public final void prepareDraw() {
        setUniform("stride", "1f", stride);
        setUniform("iResolution", "2f", new float[] {width, height});
    }

    public SkinBlurVerticalFilter() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                loadShaderSource("shader/skin/", "skin_blur_v_fs.glsl"),
                true
        );
    }
}
