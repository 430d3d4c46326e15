/*
 * Mixes a source texture on unit 0 with a mask texture on unit 1, weighted by a skinStrength
 * uniform read from the field on each draw.
 */
package app.skin;

import app.filter3.GpuFilter;

public final class SkinMixFilter extends GpuFilter {
    public int textureId;
    public int maskTextureId;
    /**
     * skinStrength has no initializer, so it is 0 until a caller sets it.
     */
    public float skinStrength;

    @Override
    public final void prepareDraw() {
        bindTexture("inputImageTexture", textureId, 0);
        bindTexture("inputImageTexture2", maskTextureId, 1);
        setUniform("skinStrength", "1f", skinStrength);
    }

    public SkinMixFilter() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                loadShaderSource("shader/skin/", "skin_mix_filter.glsl"),
                true
        );
    }
}
