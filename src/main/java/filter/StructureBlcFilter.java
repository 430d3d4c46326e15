/*
 * Two-input filter whose fragment shader is loaded from an asset. prepare sends intensity and the
 * output size before each draw, and destroy also frees the nested StructureDiffFilter.
 */
package filter;

import com.prilaren.utils.EncryptShaderUtil;

import app.util3.Dimensions;
import app.gpu.filter.DualTextureFilter;
import gl.GlTexture;

public final class StructureBlcFilter extends DualTextureFilter {
    public float intensity = 0.0f;
    public StructureDiffFilter structureDiffFilter = new StructureDiffFilter();
    public GlTexture renderTarget;

    public StructureBlcFilter(){
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("filter_structure_blc_fs.glsl"));
        this.intensity = 0.0f;
    }

    @Override
    public final void destroy() {
        super.destroy();
        // The nested filter owns its own GL program, so it is destroyed together with this one.
        this.structureDiffFilter.destroy();
    }

    @Override
    public final void prepare() {
        super.prepare();
        setFloat("intensity", this.intensity);
        Dimensions dimensions = this.size;
        setVec2("uSize", dimensions.width, dimensions.height);
    }
}
