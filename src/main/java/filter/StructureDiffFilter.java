/*
 * Single-input pass that sends the output size and a sampling step to its shader on each prepare.
 */
package filter;

import com.prilaren.utils.EncryptShaderUtil;

import app.util3.Dimensions;
import app.gpu.filter.AntiAliasedFilter;

public final class StructureDiffFilter extends AntiAliasedFilter {
    @Override
    public final void prepare() {
        super.prepare();
        Dimensions dimensions = this.size;
        int max = Math.max(dimensions.width, dimensions.height);
        Dimensions dimensions2 = this.size;
        setVec2("u_Size", dimensions2.width, dimensions2.height);
        // The step grows with the longer side: 4000x3000 gives 4000 / 500 = 8.0, while 400x300
        // gives 0.8, which is raised to 1.0.
        setFloat("bstep", Math.max(max / 500.0f, 1.0f));
    }

    public StructureDiffFilter() {
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("filter_structure_blc_diff_fs.glsl"));
    }
}
