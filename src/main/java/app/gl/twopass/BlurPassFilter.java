package app.gl.twopass;

import com.prilaren.utils.EncryptShaderUtil;

import app.gpu.filter.AntiAliasedFilter;

/**
 * One pass of TwoPassBlurFilter: direction 0 blurs along x (blur_h_fs.glsl), 1 along y
 * (blur_v_fs.glsl). iResolution is the output size the pass is drawn at.
 */
public final class BlurPassFilter extends AntiAliasedFilter {
    public final int direction;
    public float stride = 1.0F;

    public BlurPassFilter(int direction) {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset(direction == 0 ? "shader/blur_h_fs.glsl" : "shader/blur_v_fs.glsl"));
        this.direction = direction;
    }

    @Override
    public void prepare() {
        super.prepare();
        setFloat("stride", stride);
        setFloatArray("iResolution", new float[]{size.width, size.height});
    }
}
