/*
 * Two-input filter: prepare uploads the xs, ys and ms arrays, intensity and the output size.
 * destroy frees the optional Gaussian blur group and the extra single-input filter.
 */
package filter;

import com.prilaren.utils.EncryptShaderUtil;

import blur.GaussianBlurGroup;
import buffers.BufferUtil;
import app.util3.Dimensions;
import app.gpu.filter.AntiAliasedFilter;
import app.gpu.filter.DualTextureFilter;
import gl.GlTexture;

public final class VibranceFilter extends DualTextureFilter {
    /**
     * Seven entries each, from 0 to 255. The count sent to the shader is the array length, so
     * resizing an array changes what prepare uploads.
     */
    public float[] xPoints = {0.0f, 1.0f, 2.0f, 10.0f, 92.0f, 220.0f, 255.0f};
    public float[] yPoints = {0.0f, 1.0f, 5.0f, 10.0f, 92.0f, 220.0f, 255.0f};
    public float[] rPoints = {0.0f, 1.0f, 5.0f, 10.0f, 200.0f, 235.0f, 255.0f};
    public float[] msValues = {1.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f};
    public float sharpness = 0.2f;
    public final AntiAliasedFilter mbp = new AntiAliasedFilter();
    public GaussianBlurGroup mb;
    public float intensity;
    public GlTexture renderTarget;

    public VibranceFilter(){
        super(EncryptShaderUtil.instance.getShaderStringFromAsset("filter_vibrance_pub_fs.glsl"));
    }

    @Override
    public final void destroy() {
        super.destroy();
        GaussianBlurGroup gaussianBlurGroup = this.mb;
        if (gaussianBlurGroup != null) {
            gaussianBlurGroup.releaseTargets();
            gaussianBlurGroup.horizontalPass.dispose();
            gaussianBlurGroup.verticalPass.dispose();
            this.mb = null;
        }
        this.mbp.destroy();
    }

    @Override
    public final void prepare() {
        super.prepare();
        float[] fArr = this.xPoints;
        // Each call builds fresh buffers from the current arrays, so edits to xPoints, yPoints or
        // msValues take effect on the next draw; ms carries six entries.
        setFloatArray("xs", fArr.length, BufferUtil.toFloatBuffer(fArr));
        float[] fArr2 = this.yPoints;
        setFloatArray("ys", fArr2.length, BufferUtil.toFloatBuffer(fArr2));
        float[] fArr3 = this.msValues;
        setFloatArray("ms", fArr3.length, BufferUtil.toFloatBuffer(fArr3));
        setFloat("intensity", this.intensity);
        Dimensions dimensions = this.size;
        setVec2("uSize", dimensions.width, dimensions.height);
    }
}
