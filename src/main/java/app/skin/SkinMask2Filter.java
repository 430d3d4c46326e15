/*
 * Combines a source texture on unit 0 with a mask texture on unit 1 in a skin-mask shader. The
 * result is controlled by a skin hue and by a luminance factor that defaults to 1.
 */
package app.skin;

import app.filter3.GpuFilter;

public final class SkinMask2Filter extends GpuFilter {
    public int textureId;
    public int maskTextureId;
    public float skinHue;
    public float lum = 1f;

    public SkinMask2Filter() {
        super(
                "precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}",
                loadShaderSource("shader/skin/", "skin_mask_2_filter.glsl"),
                true
        );
    }

    @Override
    public final void prepareDraw() {
        bindTexture("inputImageTexture", textureId, 0);
        bindTexture("inputImageTexture2", maskTextureId, 1);
        setUniform("skinHue", "1f", skinHue);
        setUniform("lum", "1f", lum);
        // beta is always uploaded as 0; only skinHue and lum come from fields.
        setUniform("beta", "1f", 0f);
    }
}
