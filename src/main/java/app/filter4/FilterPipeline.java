/*
 * Runs a multi-pass smoothing filter on GPU textures, drawing each pass into textures taken from
 * framebufferPool, which must be set before use. blurTexture is a two-pass box blur. smoothTexture
 * chains it with the eps, mix and blend shader passes at half resolution, then combines the
 * results with the full-size input. Each intermediate texture goes back to the pool after its last
 * reader, and the returned texture belongs to the caller.
 */
package app.filter4;

import android.opengl.GLES20;

import app.filter3.EffectFilter;
import app.filter3.WrinkleFilter;
import app.gl.filter.BoxBlurFilter;
import app.gl.filter.EvenGaussianBlurFilter;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

public final class FilterPipeline {
    public final BoxBlurFilter horizontalBlur = new BoxBlurFilter(0);
    public final TexelStepFilter texelStepPass = new TexelStepFilter(0);
    public final EffectFilter blurPass = new EffectFilter(6);
    public final EpsShaderFilter epsPass = new EpsShaderFilter();
    public final EffectFilter mixPass = new EffectFilter(5);

    public final EvenGaussianBlurFilter blendPass = new EvenGaussianBlurFilter(1);
    public final WrinkleFilter edgePass = new WrinkleFilter(2);

    public TextureRenderer framebufferPool;

    /**
     * The blur step scales with size relative to 720: width 720 gives floor(720*8/720)/2 = 4,
     * width 360 gives 2, and width 90 gives 0.5, which is raised to 1. Dividing by the dimension
     * turns the step into a texture-coordinate offset. The first pass draws with (0,
     * radiusY/height) into a scratch texture, and the second draws with (radiusX/width, 0) into
     * the result.
     */
    public final GlTexture blurTexture(GlTexture input, int width, int height) {
        final int blurRadius = 8;
        float radiusX = (float) Math.floor(1f * width * blurRadius / 720f) / 2f;
        float radiusY = (float) Math.floor(1f * height * blurRadius / 720f) / 2f;

        radiusX = Math.max(radiusX, 1f);
        radiusY = Math.max(radiusY, 1f);

        GlTexture additional = framebufferPool.obtain(width, height);
        GlTexture output = framebufferPool.obtain(width, height);
        framebufferPool.bind(additional);
        horizontalBlur.draw(input.textureId, 0, radiusY / height);
        framebufferPool.unbind();

        framebufferPool.bind(output);
        horizontalBlur.draw(additional.textureId, radiusX / width, 0);
        framebufferPool.unbind();

        framebufferPool.recycle(additional);

        return output;
    }

    /**
     * Intermediates use half the size, so a 1280x720 input gives 640x360 work textures, while the
     * final blend is drawn at full width x height from the original input.
     */
    public final GlTexture smoothTexture(GlTexture input, int width, int height) {
        final int w = width / 2;
        final int h = height / 2;

        // blur(I, r/s)
        final GlTexture blurA = blurTexture(input, w, h);

        //blur(I, m)
        final GlTexture blurTmp = framebufferPool.obtain(w, h);
        framebufferPool.bind(blurTmp);
        // blurPass renders the input into the half-size texture, and that result is box-blurred
        // again to give blurB.
        blurPass.renderBasic(input.textureId);
        framebufferPool.unbind();
        final GlTexture blurB = blurTexture(blurTmp, w, h);
        framebufferPool.recycle(blurTmp);

        // a, b
        final GlTexture aAndB = framebufferPool.obtain(w, h);
        framebufferPool.bind(aAndB);
        // The eps pass reads both blurs and the epsilon uniform and writes aAndB.
        GLES20.glUseProgram(epsPass.programId);
        epsPass.bindTexture("inputImageTexture", blurA.textureId, 0);
        epsPass.bindTexture("inputImageTexture2", blurB.textureId, 1);
        GLES20.glUniform1f(epsPass.epsLocation, epsPass.epsilon);
        epsPass.render();
        framebufferPool.unbind();

        // blur(a, m)
        framebufferPool.recycle(blurB);
        final GlTexture blurAA2 = framebufferPool.obtain(w, h);
        framebufferPool.bind(blurAA2);
        GLES20.glUseProgram(mixPass.programId);
        mixPass.bindTexture("inputImageTexture", blurA.textureId, 0);
        mixPass.bindTexture("inputImageTexture2", aAndB.textureId, 1);
        mixPass.render();
        framebufferPool.unbind();
        framebufferPool.recycle(blurA);

        // The eps output and the mix output are each blurred once more before the blend reads
        // them.
        final GlTexture blurB2 = blurTexture(aAndB, w, h);
        framebufferPool.recycle(aAndB);

        final GlTexture blurAA = blurTexture(blurAA2, w, h);
        framebufferPool.recycle(blurAA2);

        // blend
        final GlTexture blend = framebufferPool.obtain(width, height);
        framebufferPool.bind(blend);
        GLES20.glUseProgram(blendPass.programId);
        blendPass.bindTexture("inputImageTexture", input.textureId, 0);
        blendPass.bindTexture("inputImageTexture2", blurB2.textureId, 1);
        blendPass.bindTexture("inputImageTexture3", blurAA.textureId, 2);
        blendPass.render();
        framebufferPool.unbind();
        framebufferPool.recycle(blurB2);
        framebufferPool.recycle(blurAA);

        // The caller must recycle this texture.
        return blend;
    }
}
