/*
 * Builds a GPU filter graph of two cascaded smoothing stages behind a quarter-size tone pass,
 * finished by a full-size luminous filter. Within each stage, a two-input guide filter takes a
 * blurred copy of the stage input and a blurred outline of it. A two-input speck filter then takes
 * the first blurred copy and the guide output. A three-input quarter-size filter combines the
 * stage input with blurred guide and speck outputs. The second stage repeats this pattern on the
 * first stage's result, and its output feeds slot 1 of the luminous filter. Sixteen box blurs, in
 * eight horizontal/vertical pairs, do all the blurring at one-eighth size.
 */
package beauty;

import android.content.Context;
import android.graphics.Bitmap;

import filtergroup.FilterGroup;

import filter.gl.BoxBlurFilter;
import filter.gl.GuideFilter;
import filter.gl.GuideOrSquareFilter;
import filter.gl.GuidedQFilter;
import filter.gl.LuminousFilter;

import filter3.Dimensions;
import filter3.FilterPipeline;

import tone.ToneFilter;

import java.util.ArrayList;

public final class FaceShapeFilter extends FilterGroup {

    public LuminousFilter finalFilter;
    public ToneFilter warpFilter;
    /**
     * The three lists group the filters by output size. renderPasses holds the quarter-size
     * filters, blurFilters the eighth-size ones and gradientStages the single full-size filter.
     * The graph itself is defined only by the pipeline calls below.
     */
    public ArrayList gradientStages = new ArrayList();
    public ArrayList renderPasses = new ArrayList();
    public ArrayList blurFilters = new ArrayList();


    public FaceShapeFilter(Context inputContext, Dimensions inputDims, Bitmap inputBitmap) {
        super(inputBitmap);
        renderPasses.clear();
        blurFilters.clear();
        this.gradientStages.clear();

        // Both sizes use integer division and keep the input origin. For example, 1080x1920 gives
        // 270x480 for the quarter size and 135x240 for the eighth size. An input narrower than 8
        // pixels gives a zero eighth width.
        Dimensions quarterDims = new Dimensions();
        quarterDims.left = inputDims.left;
        quarterDims.top = inputDims.top;
        quarterDims.width = inputDims.width / 4;
        quarterDims.height = inputDims.height / 4;

        Dimensions eigthDims = new Dimensions();
        eigthDims.left = inputDims.left;
        eigthDims.top = inputDims.top;
        eigthDims.width = inputDims.width / 8;
        eigthDims.height = inputDims.height / 8;

        /* build blur passes */
        float h = (float) Math.floor((float) inputDims.height * 1.0F / 720.0F) / 2.0F;
        float w = (float) Math.floor((float) inputDims.width * 1.0F / 720.0F) / 2.0F;
        h = Math.max(h, 1.0F);
        w = Math.max(w, 1.0F);

        // In every pair the odd-numbered blur gets only the vertical offset and the even-numbered
        // one only the horizontal offset. The chains append the even one first, so each pair runs
        // horizontally, then vertically.
        BoxBlurFilter blur1 = new BoxBlurFilter(inputContext, eigthDims);
        BoxBlurFilter blur2 = new BoxBlurFilter(inputContext, eigthDims);
        blur1.blurHeightOffset = h;
        blur2.blurWidthOffset = w;

        BoxBlurFilter blur3 = new BoxBlurFilter(inputContext, eigthDims);
        BoxBlurFilter blur4 = new BoxBlurFilter(inputContext, eigthDims);
        blur3.blurHeightOffset = h;
        blur4.blurWidthOffset = w;

        BoxBlurFilter blur5 = new BoxBlurFilter(inputContext, eigthDims);
        BoxBlurFilter blur6 = new BoxBlurFilter(inputContext, eigthDims);
        blur5.blurHeightOffset = h;
        blur6.blurWidthOffset = w;

        BoxBlurFilter blur7 = new BoxBlurFilter(inputContext, eigthDims);
        BoxBlurFilter blur8 = new BoxBlurFilter(inputContext, eigthDims);
        blur7.blurHeightOffset = h;
        blur8.blurWidthOffset = w;

        BoxBlurFilter blur9 = new BoxBlurFilter(inputContext, eigthDims);
        BoxBlurFilter blur10 = new BoxBlurFilter(inputContext, eigthDims);
        blur9.blurHeightOffset = h;
        blur10.blurWidthOffset = w;


        BoxBlurFilter blur11 = new BoxBlurFilter(inputContext, eigthDims);
        BoxBlurFilter blur12 = new BoxBlurFilter(inputContext, eigthDims);
        blur11.blurHeightOffset = h;
        blur12.blurWidthOffset = w;

        BoxBlurFilter blur13 = new BoxBlurFilter(inputContext, eigthDims);
        BoxBlurFilter blur14 = new BoxBlurFilter(inputContext, eigthDims);
        blur13.blurHeightOffset = h;
        blur14.blurWidthOffset = w;

        BoxBlurFilter blur15 = new BoxBlurFilter(inputContext, eigthDims);
        BoxBlurFilter blur16 = new BoxBlurFilter(inputContext, eigthDims);
        blur15.blurHeightOffset = h;
        blur16.blurWidthOffset = w;

        blurFilters.add(blur1);
        blurFilters.add(blur2);
        blurFilters.add(blur3);
        blurFilters.add(blur4);

        blurFilters.add(blur5);
        blurFilters.add(blur6);
        blurFilters.add(blur7);
        blurFilters.add(blur8);

        blurFilters.add(blur9);
        blurFilters.add(blur10);
        blurFilters.add(blur11);
        blurFilters.add(blur12);

        blurFilters.add(blur13);
        blurFilters.add(blur14);
        blurFilters.add(blur15);
        blurFilters.add(blur16);

        /* build tone filter and step one */

        warpFilter = new ToneFilter(inputContext, quarterDims, 1);
        // The mode-1 outline filter works at eighth size on the quarter-size tone output, and its
        // result is blurred by pair 2/1 before reaching the guide filter.
        GuideOrSquareFilter warpOutlineFilter = new GuideOrSquareFilter(inputContext, eigthDims, 1);
        renderPasses.add(warpFilter);
        blurFilters.add(warpOutlineFilter);

        GuideFilter guideFilter = new GuideFilter(inputContext, eigthDims);
        GuideOrSquareFilter speckFilter = new GuideOrSquareFilter(inputContext, eigthDims, 0);
        GuidedQFilter preSmoothFilter = new GuidedQFilter(inputContext, quarterDims);

        blurFilters.add(guideFilter);
        blurFilters.add(speckFilter);
        renderPasses.add(preSmoothFilter);

        /* build step two */

        GuideOrSquareFilter smoothOutlineFilter = new GuideOrSquareFilter(inputContext, eigthDims, 1);
        GuideFilter guideFilter2 = new GuideFilter(inputContext, eigthDims);
        GuideOrSquareFilter speckFilter2 = new GuideOrSquareFilter(inputContext, eigthDims, 0);
        GuidedQFilter preSmoothFilter2 = new GuidedQFilter(inputContext, quarterDims);

        blurFilters.add(smoothOutlineFilter);
        blurFilters.add(guideFilter2);
        blurFilters.add(speckFilter2);
        renderPasses.add(preSmoothFilter2);

        /* now set up luminous filter */
        finalFilter = new LuminousFilter(inputContext, inputDims);

        gradientStages.add(finalFilter);

        /* now put it all together and build the pipeline */

        FilterPipeline pipe = super.pipeline;
        // The tone pass is registered as the entry of the graph, and every chain in the first
        // stage traces back to it.
        pipe.start(warpFilter);

        pipe = super.pipeline;
        // Slot 0 of the first guide filter gets the tone output blurred by pair 4/3. Slot 1 gets
        // the outline of the tone output blurred by pair 2/1.
        pipe.startChain(warpFilter);
        pipe.append(blur4);
        pipe.append(blur3);
        pipe.appendAt(guideFilter, 0);

        pipe = super.pipeline;
        pipe.startChain(warpFilter);
        pipe.append(warpOutlineFilter);
        pipe.append(blur2);
        pipe.append(blur1);
        pipe.appendAt(guideFilter, 1);

        pipe = super.pipeline;
        // blur3 already ends the first chain, so starting a chain from it sends that same blurred
        // tone output to slot 0 of the speck filter.
        pipe.startChain(blur3);
        pipe.appendAt(speckFilter, 0);

        pipe = super.pipeline;
        pipe.startChain(guideFilter);
        pipe.appendAt(speckFilter, 1);

        pipe = super.pipeline;
        // The first three-input stage takes the unblurred tone output at slot 0, the guide output
        // blurred by pair 6/5 at slot 1, and the speck output blurred by pair 8/7 at slot 2.
        pipe.startChain(warpFilter);
        pipe.appendAt(preSmoothFilter, 0);

        pipe = super.pipeline;
        pipe.startChain(guideFilter);
        pipe.append(blur6);
        pipe.append(blur5);
        pipe.appendAt(preSmoothFilter, 1);

        pipe = super.pipeline;
        pipe.startChain(speckFilter);
        pipe.append(blur8);
        pipe.append(blur7);
        pipe.appendAt(preSmoothFilter, 2);

        pipe = super.pipeline;
        // Stage two mirrors stage one with preSmoothFilter as its input. Pairs 12/11 and 10/9 feed
        // the second guide filter, and blur11 feeds the second speck filter.
        pipe.startChain(preSmoothFilter);
        pipe.append(blur12);
        pipe.append(blur11);
        pipe.appendAt(guideFilter2, 0);

        pipe = super.pipeline;
        pipe.startChain(preSmoothFilter);
        pipe.append(smoothOutlineFilter);
        pipe.append(blur10);
        pipe.append(blur9);
        pipe.appendAt(guideFilter2, 1);

        pipe = super.pipeline;
        pipe.startChain(blur11);
        pipe.appendAt(speckFilter2, 0);

        pipe = super.pipeline;
        pipe.startChain(guideFilter2);
        pipe.appendAt(speckFilter2, 1);

        pipe = super.pipeline;
        // The second three-input stage gets the first stage's output directly at slot 0, plus the
        // guide and speck outputs blurred by pairs 14/13 and 16/15.
        pipe.startChain(preSmoothFilter);
        pipe.appendAt(preSmoothFilter2, 0);

        pipe = super.pipeline;
        pipe.startChain(guideFilter2);
        pipe.append(blur14);
        pipe.append(blur13);
        pipe.appendAt(preSmoothFilter2, 1);

        pipe = super.pipeline;
        pipe.startChain(speckFilter2);
        pipe.append(blur16);
        pipe.append(blur15);
        pipe.appendAt(preSmoothFilter2, 2);

        // pipe wrap it up
        pipe = super.pipeline;
        // The luminous filter is registered with start, as the tone pass is, and the cascade's
        // result is wired only to its slot 1.
        pipe.start(finalFilter);

        pipe = super.pipeline;
        pipe.startChain(preSmoothFilter2);
        pipe.appendAt(finalFilter, 1);

        pipe = super.pipeline;
        // The luminous filter is the graph's output node, where a finish listener is attached.
        pipe.lastFilter = finalFilter;

    }

}
