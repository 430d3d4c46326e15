/*
 * Two-input filter that sends intensity and output size on each prepare. It also owns an optional
 * two-pass blur and an extra single-input filter, and destroy frees all of them.
 */
package filter;

import com.prilaren.utils.EncryptShaderUtil;

import app.util3.Dimensions;
import app.gpu.filter.AntiAliasedFilter;
import app.gpu.filter.DualTextureFilter;
import gl.GlTexture;
import app.gl.twopass.TwoPassBlurFilter;

public final class UsmFilter extends DualTextureFilter {
    public TwoPassBlurFilter blurFilter;
    public float radius = 0.2f;
    public final AntiAliasedFilter bp = new AntiAliasedFilter();
    public float intensity = 0.2f;
    public GlTexture renderTarget;


    public UsmFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("filter_custom_usm_fs.glsl"));
    }

    @Override
    public final void destroy() {
        super.destroy();
        TwoPassBlurFilter twoPassBlurFilter = this.blurFilter;
        if (twoPassBlurFilter != null) {
            twoPassBlurFilter.releaseTargets();
            twoPassBlurFilter.horizontalPass.dispose();
            twoPassBlurFilter.verticalPass.dispose();
            // Nulling the blur makes a second destroy skip it, while bp is destroyed on every
            // call.
            this.blurFilter = null;
        }
        this.bp.destroy();
    }

    @Override
    public final void prepare() {
        super.prepare();
        setFloat("intensity", this.intensity);
        Dimensions dimensions = this.size;
        setVec2("uSize", dimensions.width, dimensions.height);
    }
}
