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
    /** Set by the video adjust effect: the step between samples in texture coordinates, which then decides the stride. */
    public final twopass.PassParams params = new twopass.PassParams();

    public BlurPassFilter(int direction) {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset(direction == 0 ? "shader/blur_h_fs.glsl" : "shader/blur_v_fs.glsl"));
        this.direction = direction;
    }

    @Override
    public void prepare() {
        super.prepare();
        float step = params.texelOffset > 0 ? params.texelOffset * (direction == 0 ? size.width : size.height) : stride;
        setFloat("stride", step);
        setFloatArray("iResolution", new float[]{size.width, size.height});
    }
}
