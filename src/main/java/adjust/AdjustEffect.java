/*
 * Runs a chain of optional GPU adjustment passes over the incoming texture and draws the result
 * into the video frame. render reads the incoming texture and sends it through up to seven passes
 * that alternate between two pooled framebuffers. It then blurs the result at half size and
 * upsamples it into the frame through outputFilter. The setters write parameters into the shared
 * filter objects and clear the cached renderer's validity flag so the next frame is redrawn.
 * isPassThrough reports when every optional pass would be skipped, and release frees the filters
 * and the lazily built blur group.
 */
package adjust;

import android.opengl.GLES20;
import android.util.Log;

import androidx.annotation.NonNull;

import blur.GaussianBlurGroup;
import app.filter.curve.ToneCurveFilter;
import effect.BaseEffect;
import filter.ConstSupplier;
import filter.ProviderSupplier;
import filter.StructureBlcFilter;
import filter.UsmFilter;
import filter.VibranceFilter;
import filter.StructureDiffFilter;
import gl.GlTexture;
import gl.GlTexture2;
import gl.VideoFrame;
import app.gpu.filter.AntiAliasedFilter;
import filter.hsl.HslFilter;
import gl.filter.RenderTask;
import fbo.pool.PlayerSession;
import fbo.pool.TexFboPool;
import app.render3.CachedRenderer;
import tint.ShadowHighlightFilter;
import app.sort.PoseUtils;
import app.filter2.AdjustFilter;
import twopass.PassParams;
import app.gl.twopass.TwoPassBlurFilter;
import app.util.FloatArrayUtils;

/**
 * Every pooled texture obtained in render goes back to texFboPool before render returns, including
 * the per-pass renderTarget textures, which are recycled right after the draw that samples them.
 */
public final class AdjustEffect extends BaseEffect {
    public final AdjustFilter toneFilter = new AdjustFilter();
    public final ToneCurveFilter colorFilter = new ToneCurveFilter();
    public final HslFilter sharpenFilter = new HslFilter();
    public final ShadowHighlightFilter grainFilter = new ShadowHighlightFilter();
    public final VibranceFilter curveFilter = new VibranceFilter();
    public final StructureBlcFilter structureFilter = new StructureBlcFilter();
    /**
     * The neutral clarity intensity is 0.2 rather than 0; both isPassThrough and render compare
     * against 0.2.
     */
    public final UsmFilter clarityFilter = new UsmFilter();
    public final AntiAliasedFilter outputFilter = new AntiAliasedFilter();
    /**
     * Built on the first render and torn down in release; null means render must create it again
     * before use.
     */
    public GaussianBlurGroup blurPass;

    @Override
    public final void release() {
        // The targets and both passes are freed before the field is nulled, so a later render
        // builds a fresh group instead of reusing disposed passes.
        if (blurPass != null) {
            GaussianBlurGroup gaussianBlurGroup = blurPass;
            gaussianBlurGroup.releaseTargets();
            gaussianBlurGroup.horizontalPass.dispose();
            gaussianBlurGroup.verticalPass.dispose();
            blurPass = null;
        }
        outputFilter.destroy();
        toneFilter.destroy();
        colorFilter.destroy();
        sharpenFilter.destroy();
        grainFilter.destroy();
        curveFilter.destroy();
        structureFilter.destroy();
        clarityFilter.destroy();
    }

    @Override
    public final boolean isPassThrough() {
        // The activity of sharpenFilter, colorFilter, grainFilter and toneFilter decides
        // this, together with the curve, structure and clarity intensities.
        boolean passThrough = false;
        // True only when the four toggled passes report no change and the three intensities sit
        // within 1e-4 of neutral: 0 for curve and structure, 0.2 for clarity. For example, a
        // clarity of 0.20005 still counts as neutral, while 0.2003 does not.
        if (!sharpenFilter.isModified() && !colorFilter.isCurveModified() && !grainFilter.isActive() && !toneFilter.isModified()
                && Math.abs(curveFilter.intensity - 0.0f) <= 1.0E-4d && Math.abs(structureFilter.intensity - 0.0f) <= 1.0E-4d
                && Math.abs(clarityFilter.intensity - 0.2f) <= 1.0E-4d) {
            passThrough = true;
        }
        return passThrough;
    }

    @Override
    public final void render(@NonNull PlayerSession playerSession, @NonNull VideoFrame videoFrame, @NonNull GlTexture2 glTexture2) {
        int width = videoFrame.getWidth();
        int height = videoFrame.getHeight();
        // The session must really be a TexFboPool; any other PlayerSession type fails this cast
        // with ClassCastException.
        TexFboPool texFboPool = (TexFboPool) playerSession;
        // the two temporary framebuffers take turns as render target; a skipped pass swaps them
        GlTexture temporary1 = texFboPool.obtain(1, width, height, PoseUtils.appendClassName(AdjustEffect.class, new StringBuilder(), " onRender Temporary1"));
        // Invariant: before a pass that draws into temporary2, the newest result lives in
        // temporary1, and the reverse holds before a pass that draws into temporary1, so no pass
        // writes the texture it samples. For example, if only colorFilter runs, the skipped
        // sharpen pass swaps the pair and colorFilter writes into the original temporary2 while
        // reading the frame texture.
        GlTexture temporary2 = texFboPool.obtain(1, width, height, PoseUtils.appendClassName(AdjustEffect.class, new StringBuilder(), " onRender Temporary2"));
        if (this.sharpenFilter.isModified()) {
            this.sharpenFilter.bind();
            this.sharpenFilter.prepare();
            this.sharpenFilter.setViewport(width, height);
            this.sharpenFilter.setTexture("inputImageTexture", glTexture2);
            this.sharpenFilter.draw(temporary2);
            // The program is unbound after each draw so that the next filter's bind starts from no
            // active program.
            GLES20.glUseProgram(0);
            // glTexture2 is repointed at the texture just written, so each later pass reads this
            // output instead of the original input.
            glTexture2 = temporary2.getTexture();
        } else {
            GlTexture swap = temporary2;
            temporary2 = temporary1;
            temporary1 = swap;
        }
        if (this.colorFilter.isCurveModified()) {
            this.colorFilter.bind();
            this.colorFilter.prepare();
            this.colorFilter.setViewport(width, height);
            this.colorFilter.setTexture("inputImageTexture", glTexture2);
            this.colorFilter.draw(temporary1);
            GLES20.glUseProgram(0);
            glTexture2 = temporary1.getTexture();
        } else {
            GlTexture swap = temporary2;
            temporary2 = temporary1;
            temporary1 = swap;
        }
        if (this.grainFilter.isActive()) {
            this.grainFilter.bind();
            this.grainFilter.prepare();
            this.grainFilter.setViewport(width, height);
            this.grainFilter.setTexture("inputImageTexture", glTexture2);
            this.grainFilter.draw(temporary2);
            GLES20.glUseProgram(0);
            glTexture2 = temporary2.getTexture();
        } else {
            GlTexture swap = temporary2;
            temporary2 = temporary1;
            temporary1 = swap;
        }
        if (this.toneFilter.isModified()) {
            this.toneFilter.bind();
            this.toneFilter.prepare();
            this.toneFilter.setViewport(width, height);
            this.toneFilter.setTexture("inputImageTexture", glTexture2);
            this.toneFilter.draw(temporary1);
            GLES20.glUseProgram(0);
            glTexture2 = temporary1.getTexture();
        } else {
            GlTexture swap = temporary2;
            temporary2 = temporary1;
            temporary1 = swap;
        }
        // from here on temporary2 is always the next render target
        if (Math.abs(this.curveFilter.intensity - 0.0f) > 1.0E-4d) {
            VibranceFilter vibranceFilter = this.curveFilter;
            // The blur group in mb is created on first use and kept for later frames.
            if (vibranceFilter.mb == null) {
                vibranceFilter.mb = new GaussianBlurGroup(texFboPool);
            }
            // The blur buffer is half the frame size, but never below 2 pixels per side; a
            // 3-pixel-wide frame gives 3 / 2 = 1, which is raised to 2.
            int halfWidth = Math.max(2, videoFrame.getWidth() / 2);
            int halfHeight = Math.max(2, videoFrame.getHeight() / 2);
            float sharpness = vibranceFilter.sharpness;
            // Below a sharpness of 0.5 the radius grows linearly, so 0.2 gives 6.0 and 0.4 gives
            // 12.0. From 0.5 upward it comes from the interpolate helper with arguments 0.5, 70
            // and 15.
            float blurRadius = sharpness < 0.5f ? sharpness * 30.0f : androidx.appcompat.graphics.drawable.GeneralHelpers.interpolate(sharpness, 0.5f, 70.0f, 15.0f);
            GlTexture blurTarget = texFboPool.obtain(1, halfWidth, halfHeight, PoseUtils.appendClassName(VibranceFilter.class, new StringBuilder(), " onRender blurFB"));
            // A radius of at most 1, or one larger than either half-size side, blurs the input
            // directly. Otherwise the input is first shrunk by the radius.
            if (!(blurRadius > 1.0f && halfWidth >= blurRadius && halfHeight >= blurRadius)) {
                vibranceFilter.mb.setStride(blurRadius);
                vibranceFilter.mb.setTarget(0, new RenderTask(new ConstSupplier(glTexture2, 0), null));
                vibranceFilter.mb.setOutputSize(halfWidth, halfHeight);
                vibranceFilter.mb.render(blurTarget);
            } else {
                // downscale the input first so the blur runs on a smaller texture
                int scaledWidth = Math.round(halfWidth / blurRadius);
                // Each half-size side is divided by the radius and rounded; for example, 960 / 6.0
                // gives 160.
                int scaledHeight = Math.round(halfHeight / blurRadius);
                // Keeps each side at least 1 pixel before the texture is requested.
                if (scaledWidth < 1) {
                    scaledWidth = 1;
                }
                if (scaledHeight < 1) {
                    scaledHeight = 1;
                }
                GlTexture downscaled = texFboPool.obtain(1, scaledWidth, scaledHeight, PoseUtils.appendClassName(VibranceFilter.class, new StringBuilder(), " onRender blurFB"));
                AntiAliasedFilter scaleFilter = vibranceFilter.mbp;
                scaleFilter.bind();
                scaleFilter.prepare();
                scaleFilter.setViewport(scaledWidth, scaledHeight);
                scaleFilter.setTexture("inputImageTexture", glTexture2);
                scaleFilter.draw(downscaled);
                GLES20.glUseProgram(0);
                vibranceFilter.mb.setStride(blurRadius);
                // The blur reads the shrunken copy but still writes at half size into blurTarget,
                // and the shrunken copy goes back to the pool right after.
                vibranceFilter.mb.setTarget(0, new RenderTask(downscaled::getTexture, null));
                vibranceFilter.mb.setOutputSize(halfWidth, halfHeight);
                vibranceFilter.mb.render(blurTarget);
                texFboPool.recycle(downscaled);
            }
            // Upsamples the half-size blur to full frame size so the curve filter can sample it as
            // its second input next to the unblurred image.
            vibranceFilter.renderTarget = texFboPool.obtain(1, videoFrame.getWidth(), videoFrame.getHeight(), PoseUtils.appendClassName(VibranceFilter.class, new StringBuilder(), " onRender blurFB2"));
            AntiAliasedFilter copyFilter = vibranceFilter.mbp;
            copyFilter.bind();
            copyFilter.prepare();
            copyFilter.setViewport(videoFrame.getWidth(), videoFrame.getHeight());
            copyFilter.setTexture("inputImageTexture", blurTarget.getTexture());
            copyFilter.draw(vibranceFilter.renderTarget);
            GLES20.glUseProgram(0);
            // blurTarget is no longer needed once its content has been copied into renderTarget.
            texFboPool.recycle(blurTarget);
            this.curveFilter.bind();
            this.curveFilter.prepare();
            this.curveFilter.setViewport(width, height);
            this.curveFilter.setTexture("inputImageTexture", glTexture2);
            vibranceFilter.setTexture("inputImageTexture2", vibranceFilter.renderTarget.getTexture());
            this.curveFilter.draw(temporary2);
            GlTexture renderTarget = this.curveFilter.renderTarget;
            // The full-size blur is returned only after the draw that sampled it as
            // inputImageTexture2.
            if (renderTarget != null) {
                texFboPool.recycle(renderTarget);
            }
            GLES20.glUseProgram(0);
            glTexture2 = temporary2.getTexture();
            // Swapping after the draw restores the invariant: the newest result sits in temporary1
            // and temporary2 is free for structure or clarity.
            GlTexture swap = temporary2;
            temporary2 = temporary1;
            temporary1 = swap;
        }
        if (Math.abs(this.structureFilter.intensity - 0.0f) > 1.0E-4d) {
            StructureBlcFilter structureBlcFilter = this.structureFilter;
            // The diff filter first renders a full-size texture from the current input. The
            // structure filter then reads both the input and that texture.
            structureBlcFilter.renderTarget = texFboPool.obtain(1, videoFrame.getWidth(), videoFrame.getHeight(), PoseUtils.appendClassName(StructureBlcFilter.class, new StringBuilder(), " onRender StructureBLCDiffFilter"));
            StructureDiffFilter copyFilter = structureBlcFilter.structureDiffFilter;
            copyFilter.bind();
            copyFilter.prepare();
            copyFilter.setViewport(videoFrame.getWidth(), videoFrame.getHeight());
            copyFilter.setTexture("inputImageTexture", glTexture2);
            copyFilter.draw(structureBlcFilter.renderTarget);
            GLES20.glUseProgram(0);
            this.structureFilter.bind();
            this.structureFilter.prepare();
            this.structureFilter.setViewport(width, height);
            this.structureFilter.setTexture("inputImageTexture", glTexture2);
            structureBlcFilter.setTexture("inputImageTexture2", structureBlcFilter.renderTarget.getTexture());
            this.structureFilter.draw(temporary2);
            GlTexture renderTarget = this.structureFilter.renderTarget;
            if (renderTarget != null) {
                texFboPool.recycle(renderTarget);
            }
            GLES20.glUseProgram(0);
            glTexture2 = temporary2.getTexture();
            GlTexture swap = temporary2;
            temporary2 = temporary1;
            temporary1 = swap;
        }
        // Runs only when the clarity intensity is more than 1e-4 away from its neutral 0.2.
        if (Math.abs(this.clarityFilter.intensity - 0.2f) > 1.0E-4d) {
            UsmFilter usmFilter = this.clarityFilter;
            if (usmFilter.blurFilter == null) {
                // The two-pass blur is built lazily on first use and kept on the filter.
                usmFilter.blurFilter = new TwoPassBlurFilter(texFboPool);
            }
            GlTexture blurTarget = texFboPool.obtain(1, videoFrame.getWidth(), videoFrame.getHeight(), PoseUtils.appendClassName(UsmFilter.class, new StringBuilder(), " onRender blurFB"));
            TwoPassBlurFilter twoPassBlurFilter = usmFilter.blurFilter;
            float radius = usmFilter.radius;
            int frameWidth = videoFrame.getWidth();
            int frameHeight = videoFrame.getHeight();
            // only the texel offset changes, the sample count is kept
            PassParams horizontalParams = twoPassBlurFilter.horizontalPass.filter.params;
            int horizontalSamples = horizontalParams.sampleCount;
            // The radius in pixels becomes a texture-coordinate step per axis; a radius of 3 on a
            // 1920x1080 frame gives 0.0015625 horizontally and about 0.00278 vertically.
            horizontalParams.texelOffset = radius / frameWidth;
            horizontalParams.sampleCount = horizontalSamples;
            PassParams verticalParams = twoPassBlurFilter.verticalPass.filter.params;
            int verticalSamples = verticalParams.sampleCount;
            verticalParams.texelOffset = radius / frameHeight;
            verticalParams.sampleCount = verticalSamples;
            usmFilter.blurFilter.setTarget(0, new RenderTask(new ProviderSupplier(glTexture2, 0), null));
            usmFilter.blurFilter.setOutputSize(videoFrame.getWidth(), videoFrame.getHeight());
            usmFilter.blurFilter.render(blurTarget);
            // The blurred image is copied into a separate full-size texture that the clarity draw
            // samples as inputImageTexture2.
            usmFilter.renderTarget = texFboPool.obtain(1, videoFrame.getWidth(), videoFrame.getHeight(), PoseUtils.appendClassName(UsmFilter.class, new StringBuilder(), " onRender blurFB2"));
            AntiAliasedFilter copyFilter = usmFilter.bp;
            copyFilter.bind();
            copyFilter.prepare();
            copyFilter.setViewport(videoFrame.getWidth(), videoFrame.getHeight());
            copyFilter.setTexture("inputImageTexture", blurTarget.getTexture());
            copyFilter.draw(usmFilter.renderTarget);
            GLES20.glUseProgram(0);
            texFboPool.recycle(blurTarget);
            this.clarityFilter.bind();
            this.clarityFilter.prepare();
            this.clarityFilter.setViewport(width, height);
            this.clarityFilter.setTexture("inputImageTexture", glTexture2);
            usmFilter.setTexture("inputImageTexture2", usmFilter.renderTarget.getTexture());
            this.clarityFilter.draw(temporary2);
            GlTexture renderTarget = this.clarityFilter.renderTarget;
            if (renderTarget != null) {
                texFboPool.recycle(renderTarget);
            }
            GLES20.glUseProgram(0);
            // Clarity is the last optional pass, so no swap follows it and temporary2 holds the
            // result.
            glTexture2 = temporary2.getTexture();
        }
        // This final stage runs on every call, even when all optional passes were skipped and
        // glTexture2 is still the incoming texture.
        if (this.blurPass == null) {
            this.blurPass = new GaussianBlurGroup(texFboPool);
        }
        int halfWidth = Math.max(2, videoFrame.getWidth() / 2);
        int halfHeight = Math.max(2, videoFrame.getHeight() / 2);
        GlTexture blurTarget = texFboPool.obtain(1, halfWidth, halfHeight, PoseUtils.appendClassName(AdjustEffect.class, new StringBuilder(), " onRender blurFB"));
        // The stride is fixed at 0 here, whereas the curve pass feeds its computed radius.
        this.blurPass.setStride(0.0f);
        this.blurPass.setTarget(0, new RenderTask(new ConstSupplier(glTexture2, 1), null));
        this.blurPass.setOutputSize(halfWidth, halfHeight);
        this.blurPass.render(blurTarget);
        this.outputFilter.bind();
        this.outputFilter.prepare();
        this.outputFilter.setViewport(videoFrame.getWidth(), videoFrame.getHeight());
        this.outputFilter.setTexture("inputImageTexture", blurTarget.getTexture());
        // The output filter upsamples the half-size texture to the frame size; this draw is the
        // only write into videoFrame.
        this.outputFilter.draw(videoFrame);
        GLES20.glUseProgram(0);
        texFboPool.recycle(blurTarget);
        // The two ping-pong textures are returned last, after every pass that could read them has
        // drawn.
        texFboPool.recycle(temporary2);
        texFboPool.recycle(temporary1);
    }

    // SETTER METHODS

    public final void setTone(float value) {
        // Each setter writes only when FloatCompare.isEqual reports a difference and then clears
        // renderCacheValid so the frame is redrawn. The renderer must be a CachedRenderer, or the
        // cast throws. This setter writes toneFilter's ambiance field.
        if (!FloatArrayUtils.FloatCompare.isEqual(this.toneFilter.ambiance, value)) {
            this.toneFilter.ambiance = value;
            ((CachedRenderer) this.renderer).renderCacheValid = false;
        }
    }

    public final void setClarity(float value) {
        if (!FloatArrayUtils.FloatCompare.isEqual(this.clarityFilter.intensity, value)) {
            // Logs only on an actual change, never on repeated equal values.
            Log.d("AdjustEffect", "setClarity: " + value);
            this.clarityFilter.intensity = value;
            ((CachedRenderer) this.renderer).renderCacheValid = false;
        }
    }

    public final void setSaturation(float value) {
        // Writes toneFilter's contrast field.
        if (!FloatArrayUtils.FloatCompare.isEqual(this.toneFilter.contrast, value)) {
            this.toneFilter.contrast = value;
            ((CachedRenderer) this.renderer).renderCacheValid = false;
        }
    }

    public final void setShadows(float value) {
        // Writes toneFilter's exposure field.
        if (!FloatArrayUtils.FloatCompare.isEqual(this.toneFilter.exposure, value)) {
            this.toneFilter.exposure = value;
            ((CachedRenderer) this.renderer).renderCacheValid = false;
        }
    }

    public final void setHighlights(float value) {
        // Writes toneFilter's saturation field.
        if (!FloatArrayUtils.FloatCompare.isEqual(this.toneFilter.saturation, value)) {
            this.toneFilter.saturation = value;
            ((CachedRenderer) this.renderer).renderCacheValid = false;
        }
    }

    public final void setSharpen(float value) {
        // Writes the sharpness field of toneFilter, not of sharpenFilter.
        if (!FloatArrayUtils.FloatCompare.isEqual(this.toneFilter.sharpness, value)) {
            this.toneFilter.sharpness = value;
            ((CachedRenderer) this.renderer).renderCacheValid = false;
        }
    }

    public final void setStructure(float value) {
        // An intensity of 0 within 1e-4 disables the structure pass in render.
        if (!FloatArrayUtils.FloatCompare.isEqual(this.structureFilter.intensity, value)) {
            Log.d("AdjustEffect", "setStructure: " + value);
            this.structureFilter.intensity = value;
            ((CachedRenderer) this.renderer).renderCacheValid = false;
        }
    }

    public final void setWarmth(float value) {
        if (!FloatArrayUtils.FloatCompare.isEqual(this.toneFilter.temperature, value)) {
            this.toneFilter.temperature = value;
            ((CachedRenderer) this.renderer).renderCacheValid = false;
        }
    }

    public final void setCurve(float value) {
        // The intensity is always stored, but the points and tangents are rebuilt only for values
        // of 0 or more, so a negative value keeps the previous curve shape.
        if (!FloatArrayUtils.FloatCompare.isEqual(this.curveFilter.intensity, value)) {
            VibranceFilter vibranceFilter = this.curveFilter;
            vibranceFilter.intensity = value;
            if (value >= 0.0f) {
                for (int i = 0; i < vibranceFilter.yPoints.length; i++) {
                    // Each y value comes from the interpolate helper, given rPoints[i],
                    // xPoints[i], the new value and xPoints[i].
                    vibranceFilter.yPoints[i] = androidx.appcompat.graphics.drawable.GeneralHelpers.interpolate(vibranceFilter.rPoints[i], vibranceFilter.xPoints[i], value, vibranceFilter.xPoints[i]);
                }
                // monotone cubic spline tangents
                float[] xs = vibranceFilter.xPoints;
                int length = xs.length;
                float[] slopes = new float[length];
                float[] tangents = new float[length];
                for (int i = 0; i < length - 1; i++) {
                    int next = i + 1;
                    // Secant slope of each segment. xPoints needs at least two entries, because
                    // slopes[length - 2] is read below.
                    slopes[i] = (vibranceFilter.yPoints[next] - vibranceFilter.yPoints[i]) / (xs[next] - xs[i]);
                    if (i > 0) {
                        // An interior tangent is the mean of its two neighbouring secants; slopes
                        // of 1 and 3 give a tangent of 2.
                        tangents[i] = (slopes[i - 1] + slopes[i]) / 2.0f;
                    }
                }
                // The end points have only one neighbouring segment, so they take that segment's
                // secant.
                tangents[0] = slopes[0];
                tangents[length - 1] = slopes[length - 2];
                int[] flatSegments = new int[length];
                int flatCount = 0;
                for (int i = 0; i < length - 1; i++) {
                    // An exactly flat segment gets zero tangents at both ends, so the curve stays
                    // flat between equal y values.
                    if (slopes[i] == 0.0f) {
                        flatSegments[flatCount] = i;
                        flatCount++;
                    }
                }
                for (int i = 0; i < flatCount; i++) {
                    int segment = flatSegments[i];
                    tangents[segment] = 0.0f;
                    tangents[segment + 1] = 0.0f;
                }
                float[] alpha = new float[length];
                float[] beta = new float[length];
                float[] squareSums = new float[length];
                float[] tau = new float[length];
                for (int i = 0; i < length - 1; i++) {
                    // On a flat segment this is 0 / 0, giving NaN. Since NaN > 9 is false, flat
                    // segments are never rescaled and keep their zero tangents.
                    alpha[i] = tangents[i] / slopes[i];
                    beta[i] = tangents[i + 1] / slopes[i];
                    squareSums[i] = ((float) Math.pow(alpha[i], 2.0d)) + ((float) Math.pow(beta[i], 2.0d));
                    tau[i] = 3.0f / ((float) Math.sqrt(squareSums[i]));
                }
                int[] steepSegments = new int[length];
                int steepCount = 0;
                for (int i = 0; i < length - 1; i++) {
                    // If alpha² + beta² exceeds 9, both tangents are scaled by tau = 3 / sqrt(sum)
                    // to keep the segment monotone. For example, alpha = beta = 3 gives a sum of
                    // 18 and tau ≈ 0.707, so both ratios drop to about 2.12.
                    if (squareSums[i] > 9.0f) {
                        steepSegments[steepCount] = i;
                        steepCount++;
                    }
                }
                for (int i = 0; i < steepCount; i++) {
                    int segment = steepSegments[i];
                    tangents[segment] = tau[segment] * alpha[segment] * slopes[segment];
                    tangents[segment + 1] = tau[segment] * beta[segment] * slopes[segment];
                }
                vibranceFilter.xPoints = xs;
                vibranceFilter.yPoints = vibranceFilter.yPoints;
                // The finished tangents are stored in msValues next to the x and y points they
                // belong to.
                vibranceFilter.msValues = tangents;
            }
            ((CachedRenderer) this.renderer).renderCacheValid = false;
        }
    }
}
