/*
 * Runs the horizontal pass of a skin blur from a shader asset, passing a stride and the image
 * resolution as uniforms on each draw.
 */
package app.skin;

import app.filter3.GpuFilter;

public final class SkinBlurHorizontalFilter extends GpuFilter {
    public int width;
    public int height;
    public float stride = 1f;

    public SkinBlurHorizontalFilter() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                loadShaderSource("shader/skin/", "skin_blur_h_fs.glsl"),
                true
        );
    }

    @Override
    public final void prepareDraw() {
        setUniform("stride", "1f", stride);
        // width and height start at 0, so they need to be set to the target size before drawing.
        setUniform("iResolution", "2f", new float[]{width, height});
    }
}
