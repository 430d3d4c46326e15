/*
 * Builds a fixed GPU filter graph that evens out skin tone. A tone pass on a quarter-size image
 * feeds three guided-filter stages, each supplied by pairs of one-eighth-size blur passes. Their
 * results meet in a three-input quarter-size stage, then a skin shader, then two chained mask
 * blurs. A blend shader mixes the skin shader output with both masks. The whole graph is wired
 * once in the constructor through the inherited pipeline: startChain and append build a chain of
 * filters, and appendAt connects the chain's end to a numbered input slot of a multi-input filter.
 */
package beauty;

import android.content.Context;
import android.graphics.Bitmap;

import filtergroup.FilterGroup;

import com.velnoza.enhancefox.R;

import filter.gl.EvenSkinToneBlurFilter;
import filter.gl.GuideFilter;
import filter.gl.GuideOrSquareFilter;
import filter.gl.GuidedQFilter;

import filter3.Dimensions;
import filter3.FilterPipeline;
import filter3.GLFilter;

import color.ColorFilter;

import tone.ToneFilter;

import java.util.ArrayList;

public final class EvenSkinToneFilter extends FilterGroup {
    public ToneFilter faceFilter;
    public ArrayList blurPasses = new ArrayList(10);
    public ArrayList adjustFilters = new ArrayList(5);
    public ArrayList overlayFilters = new ArrayList(2);
    public GLFilter skinShader;
    public GLFilter blendShader;
    public EvenSkinToneBlurFilter smoothMaskA;
    public EvenSkinToneBlurFilter smoothMaskB;

    public EvenSkinToneFilter(Context context, Dimensions inputDims, Bitmap inputBitmap) {
        super(inputBitmap);
        // Three working sizes come from the input: quarter for the tone pass and the final guided
        // stage, 0.3 for the two mask blurs, and one eighth for the eight blur passes.
        Dimensions quarterDims = new Dimensions(inputDims, 0.25F);

        Dimensions maskDims = new Dimensions(inputDims, 0.3F);

        Dimensions eigthDims = new Dimensions(inputDims, 0.125F);

        /* now create blur passes */
        ColorFilter blurPass1 = new ColorFilter(eigthDims);
        ColorFilter blurPass2 = new ColorFilter(eigthDims);
        ColorFilter blurPass3 = new ColorFilter(eigthDims);
        ColorFilter blurPass4 = new ColorFilter(eigthDims);
        ColorFilter blurPass5 = new ColorFilter(eigthDims);
        ColorFilter blurPass6 = new ColorFilter(eigthDims);
        ColorFilter blurPass7 = new ColorFilter(eigthDims);
        ColorFilter blurPass8 = new ColorFilter(eigthDims);

        blurPasses.add(blurPass1);
        blurPasses.add(blurPass2);
        blurPasses.add(blurPass3);
        blurPasses.add(blurPass4);
        blurPasses.add(blurPass5);
        blurPasses.add(blurPass6);
        blurPasses.add(blurPass7);
        blurPasses.add(blurPass8);

        if (!blurPasses.isEmpty()) {
            Dimensions firstBlurDims = ((ColorFilter) blurPasses.get(0)).size;
            // The offset grows by 0.5 for each whole 720 pixels of the eighth-size height and is
            // clamped to at least 1. For example, a first-pass height of 360 gives floor(0.5) / 2
            // = 0, raised to 1. A height of 2160 gives 3 / 2 = 1.5. All passes share one size, so
            // the first pass's size serves for every pass.
            float h = (float) Math.floor((float) firstBlurDims.height * 1.0F / 720.0F) / 2.0F;
            float w = (float) Math.floor((float) firstBlurDims.width * 1.0F / 720.0F) / 2.0F;
            h = Math.max(h, 1.0F);
            w = Math.max(w, 1.0F);

            for (int i = 0; i < blurPasses.size(); i++) {

                // Even indices get only a vertical offset and odd indices only a horizontal one.
                // The chains below append the odd pass before the even one (4 then 3, 2 then 1),
                // so each pair runs a horizontal blur followed by a vertical blur.
                if (i % 2 == 0)
                    ((ColorFilter) blurPasses.get(i)).heightOffset = h;
                else
                    ((ColorFilter) blurPasses.get(i)).widthOffset = w;
            }
        }

        /* now create face tone filter */
        this.faceFilter = new ToneFilter(null, quarterDims, 1);

        /* now set up adjust filters for shader */

        GuideOrSquareFilter guideOrSquareFilter1 = new GuideOrSquareFilter(null, inputDims, 1);
        GuideFilter enhanceFilter1 = new GuideFilter(null, inputDims);
        enhanceFilter1.epsilon = 0.015f;
        GuideOrSquareFilter guideOrSquareFilter2 = new GuideOrSquareFilter(null, inputDims, 0);
        // This is the only three-input stage before the shaders, and it runs at quarter size while
        // the other guided stages run at full input size.
        GuidedQFilter guideFilter3 = new GuidedQFilter(null, quarterDims);

        adjustFilters.add(guideOrSquareFilter1);
        adjustFilters.add(enhanceFilter1);
        adjustFilters.add(guideOrSquareFilter2);

        overlayFilters.add(guideFilter3);

        this.skinShader = new GLFilter(2);
        this.skinShader.loadProgram(null, R.raw.vertext_shader, R.raw.evenskintone_step_1_fs);
        this.skinShader.configureViewport(inputDims);

        this.blendShader = new GLFilter(3);
        this.blendShader.loadProgram(null, R.raw.vertext_shader, R.raw.evenskintone_blend_fs);
        this.blendShader.configureViewport(inputDims);

        this.smoothMaskA = new EvenSkinToneBlurFilter(maskDims);
        // Mask B is chained after mask A, so B blurs A's output again at half the intensity, and
        // both results go to the blend shader.
        this.smoothMaskA.intensity = 100.0F;
        this.smoothMaskB = new EvenSkinToneBlurFilter(maskDims);
        this.smoothMaskB.intensity = 50.0F;

        /* connect everything up */
        FilterPipeline pipeline = super.pipeline;

        // The face output is blurred by pass pair 4/3 and becomes input slot 0 of the enhance
        // guide filter.
        pipeline.startChain(faceFilter);
        pipeline.append(blurPass4);
        pipeline.append(blurPass3);
        pipeline.appendAt(enhanceFilter1, 0);

        pipeline = super.pipeline;
        // Reusing blurPass3 as a chain head sends the same blurred face image to slot 0 of the
        // second square filter as well.
        pipeline.startChain(blurPass3);
        pipeline.appendAt(guideOrSquareFilter2, 0);

        pipeline = super.pipeline;
        // Slot 1 of the enhance filter gets the face output run through the mode-1 square filter
        // and blurred by pass pair 2/1.
        pipeline.startChain(faceFilter);
        pipeline.append(guideOrSquareFilter1);
        pipeline.append(blurPass2);
        pipeline.append(blurPass1);
        pipeline.appendAt(enhanceFilter1, 1);


        pipeline = super.pipeline;
        pipeline.startChain(enhanceFilter1);
        pipeline.appendAt(guideOrSquareFilter2, 1);

        pipeline = super.pipeline;
        // The final guided stage gets the raw face output at slot 0, the enhance output blurred by
        // pair 6/5 at slot 1, and the square-filter output blurred by pair 8/7 at slot 2.
        pipeline.startChain(faceFilter);
        pipeline.appendAt(guideFilter3, 0);

        pipeline = super.pipeline;
        pipeline.startChain(enhanceFilter1);
        pipeline.append(blurPass6);
        pipeline.append(blurPass5);
        pipeline.appendAt(guideFilter3, 1);

        pipeline = super.pipeline;
        pipeline.startChain(guideOrSquareFilter2);
        pipeline.append(blurPass8);
        pipeline.append(blurPass7);
        pipeline.appendAt(guideFilter3, 2);

        // now assemble skin shader stages
        pipeline = super.pipeline;
        pipeline.start(skinShader);

        pipeline = super.pipeline;
        pipeline.startChain(guideFilter3);
        // The skin shader, created with 2 inputs, gets the final guided stage at slot 1.
        pipeline.appendAt(skinShader, 1);

        pipeline = super.pipeline;
        pipeline.startChain(skinShader);
        pipeline.append(smoothMaskA);
        pipeline.append(smoothMaskB);

        // finally, configure blender shader inputs
        pipeline = super.pipeline;
        // The blend shader, created with 3 inputs, takes the skin shader result at slot 0, mask A
        // at slot 1 and mask B at slot 2.
        pipeline.startChain(skinShader);
        pipeline.appendAt(blendShader, 0);

        pipeline = super.pipeline;
        pipeline.startChain(smoothMaskA);
        pipeline.appendAt(blendShader, 1);

        pipeline = super.pipeline;
        pipeline.startChain(smoothMaskB);
        pipeline.appendAt(blendShader, 2);


        pipeline = super.pipeline;
        // The run begins at the face filter. lastFilter marks the output node, the one that
        // callers such as FaceSmoothFilter.apply attach their finish listener to.
        pipeline.start(faceFilter);
        pipeline.lastFilter = blendShader;
    }

}
