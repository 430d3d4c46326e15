/*
 * Builds one bokeh parameter set for beauty use and sets focusDepth to 1.0 on every stage of
 * BokehParams that exists. It then prepares a Gaussian FilterKernel whose vertical shader chains
 * to a horizontal secondPass, plus a FilterRunner for copies. Nothing is drawn here. This class
 * never assigns bufferPool, and maskTexture keeps its initial -1.
 */
package app.beauty4;

import app.asset.Framebuffer;
import app.bokeh.BokehComplex2ResultFilter;
import app.bokeh.BokehComplexResultFilter;
import app.bokeh.BokehImage2InterFilter;
import app.bokeh.BokehImageInterFilter;
import app.bokeh.BokehParams;
import app.bokeh.BokehRealInterFilter;
import filter4.FilterKernel;
import filter.FilterRunner;
import gl.texture.TextureRenderer;

// 景深滤镜组合：各子滤镜焦点深度统一设为1.0
public final class BeautyFilter2 {

    public final BokehParams beautyFilter;
    public TextureRenderer bufferPool;                 // 纹理管理器
    public int maskTexture = -1;                         // 蒙版纹理

    public final FilterRunner copyFilter;        // 拷贝滤镜
    public final FilterKernel gaussianFilter;    // 高斯滤镜

    public BeautyFilter2() {
        beautyFilter = new BokehParams();

        BokehRealInterFilter realInterFilter = beautyFilter.realInterFilter;
        // Each stage is null-checked before its focusDepth is written, so a BokehParams without
        // that stage is passed over instead of throwing.
        if (realInterFilter != null) {
            realInterFilter.focusDepth = 1.0f;
        }
        BokehImageInterFilter imageInterFilter = beautyFilter.imageInterFilter;
        if (imageInterFilter != null) {
            switch (imageInterFilter.mode) {
                case 0:
                    imageInterFilter.focusDepth = 1.0f;
                    break;
                default:
                    imageInterFilter.focusDepth = 1.0f;
                    break;
            }
        }
        BokehImageInterFilter imageInterFilterSmall = beautyFilter.imageInterFilterSmall;
        if (imageInterFilterSmall != null) {
            switch (imageInterFilterSmall.mode) {
                case 0:
                    imageInterFilterSmall.focusDepth = 1.0f;
                    break;
                default:
                    imageInterFilterSmall.focusDepth = 1.0f;
                    break;
            }
        }
        BokehImage2InterFilter image2InterFilter = beautyFilter.image2InterFilter;
        if (image2InterFilter != null) {
            image2InterFilter.focusDepth = 1.0f;
        }
        BokehComplexResultFilter complexResultFilter = beautyFilter.complexResultFilter;
        if (complexResultFilter != null) {
            complexResultFilter.focusDepth = 1.0f;
        }
        BokehComplex2ResultFilter complex2ResultFilter = beautyFilter.complex2ResultFilter;
        if (complex2ResultFilter != null) {
            complex2ResultFilter.focusDepth = 1.0f;
        }

        gaussianFilter = new FilterKernel("z_gaussian_v.glsl");
        // The horizontal kernel hangs off the vertical one as secondPass, and together the two
        // make up the separable Gaussian.
        gaussianFilter.secondPass = new FilterKernel("z_gaussian_h.glsl");
        // Two framebuffers are created only when the kernel has none yet, so any already in
        // blurPasses are kept rather than replaced.
        if (gaussianFilter.blurPasses == null) {
            gaussianFilter.blurPasses = new Framebuffer[2];
            gaussianFilter.blurPasses[0] = new Framebuffer();
            gaussianFilter.blurPasses[1] = new Framebuffer();
        }

        copyFilter = new FilterRunner();
    }
}
