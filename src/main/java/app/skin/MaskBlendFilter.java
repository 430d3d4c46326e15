/*
 * Blends an image with a mask on the GPU, using a fragment shader from the skin shader assets.
 * Before each draw it binds the source texture to unit 0 and the mask texture to unit 1.
 */
package app.skin;

import app.filter3.GpuFilter;

public final class MaskBlendFilter extends GpuFilter {
    public int textureId;
    public int maskTextureId;

    @Override
    public final void prepareDraw() {
        bindTexture("inputImageTexture", textureId, 0);
        bindTexture("inputImageTexture2", maskTextureId, 1);
    }

    public MaskBlendFilter() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                loadShaderSource("shader/skin/", "mask_blend_filter_fs.glsl"),
                true
        );
    }
}
