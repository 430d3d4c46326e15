/*
 * Builds a two-stage skin-smoothing filter graph over a FilterGroup, all inside the constructor. A
 * quarter-size ToneFilter is the shared source. From it, pairs of eighth-size box blurs,
 * GuideOrSquareFilters and a GuideFilter feed slots 0 to 2 of a quarter-size GuidedQFilter. A
 * second stage repeats that pattern with the first GuidedQFilter as its source. A full-size
 * MatteFilter takes the tone result and both guided results on slots 1 to 3 and is marked as the
 * pipeline's last filter.
 */
package beauty;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import filtergroup.FilterGroup;
import filter3.Dimensions;
import filter.gl.BoxBlurFilter;
import filter.gl.GuideFilter;
import filter.gl.GuideOrSquareFilter;
import filter.gl.GuidedQFilter;
import filter.gl.MatteFilter;
import tone.ToneFilter;

public final class BeautyFilterGroup extends FilterGroup {
  /**
   * Holds the 16 box blurs plus four GuideOrSquareFilters and two GuideFilters, 22 filters in all,
   * in the order they are added below, which is not the order in which they are wired into the
   * pipeline.
   */
  public ArrayList effectFilters = new ArrayList();
  public ArrayList outputFilters = new ArrayList();
  public MatteFilter outputFilter;
  /**
   * Holds the three quarter-size filters: skinToneFilter first, then the two GuidedQFilters.
   */
  public ArrayList toneFilters = new ArrayList();
  public ToneFilter skinToneFilter;

  public BeautyFilterGroup(Context context, Dimensions dimensions) {
    // The cast selects the Bitmap overload of the FilterGroup constructor, so the group is created
    // with no bitmap.
    super((Bitmap) null);
    this.toneFilters.clear();
    this.effectFilters.clear();
    this.outputFilters.clear();
    // The quarter and eighth sizes keep the origin and divide only width and height; for a frame
    // 1080 wide and 1920 high they come to 270x480 and 135x240.
    Dimensions quarterSize = new Dimensions();
    quarterSize.left = dimensions.left;
    quarterSize.top = dimensions.top;
    quarterSize.width = (dimensions.width / 4);
    quarterSize.height = (dimensions.height / 4);
    Dimensions eighthSize = new Dimensions();
    eighthSize.left = dimensions.left;
    eighthSize.top = dimensions.top;
    eighthSize.width = (dimensions.width / 8);
    eighthSize.height = (dimensions.height / 8);
    // Blur offsets grow by half a step per 720 pixels of height and width, never below 1
    float heightOffset = (float) Math.floor(dimensions.height * 1.0F / 720.0F) / 2.0F;
    float widthOffset = (float) Math.floor(dimensions.width * 1.0F / 720.0F) / 2.0F;
    // Example: width 1080 gives floor(1.5)/2 = 0.5 and height 1920 gives floor(2.67)/2 = 1.0, so
    // both offsets end at 1.0, while a height of 2880 would give 2.0.
    float verticalOffset = Math.max(heightOffset, 1.0F);
    float horizontalOffset = Math.max(widthOffset, 1.0F);
    // In each pair, the ...1 filter gets only verticalOffset (through blurHeightOffset) and the ...2
    // filter gets only horizontalOffset (through blurWidthOffset).
    BoxBlurFilter blur11 = new BoxBlurFilter(context, eighthSize);
    BoxBlurFilter blur12 = new BoxBlurFilter(context, eighthSize);
    blur11.blurHeightOffset = verticalOffset;
    blur12.blurWidthOffset = horizontalOffset;

    BoxBlurFilter blur21 = new BoxBlurFilter(context, eighthSize);
    BoxBlurFilter blur22 = new BoxBlurFilter(context, eighthSize);
    blur21.blurHeightOffset = verticalOffset;
    blur22.blurWidthOffset = horizontalOffset;

    BoxBlurFilter blur31 = new BoxBlurFilter(context, eighthSize);
    BoxBlurFilter blur32 = new BoxBlurFilter(context, eighthSize);
    blur31.blurHeightOffset = verticalOffset;
    blur32.blurWidthOffset = horizontalOffset;

    BoxBlurFilter blur41 = new BoxBlurFilter(context, eighthSize);
    BoxBlurFilter blur42 = new BoxBlurFilter(context, eighthSize);
    blur41.blurHeightOffset = verticalOffset;
    blur42.blurWidthOffset = horizontalOffset;

    BoxBlurFilter blur51 = new BoxBlurFilter(context, eighthSize);
    BoxBlurFilter blur52 = new BoxBlurFilter(context, eighthSize);
    blur51.blurHeightOffset = verticalOffset;
    blur52.blurWidthOffset = horizontalOffset;

    BoxBlurFilter blur61 = new BoxBlurFilter(context, eighthSize);
    BoxBlurFilter blur62 = new BoxBlurFilter(context, eighthSize);
    blur61.blurHeightOffset = verticalOffset;
    blur62.blurWidthOffset = horizontalOffset;

    BoxBlurFilter blur71 = new BoxBlurFilter(context, eighthSize);
    BoxBlurFilter blur72 = new BoxBlurFilter(context, eighthSize);
    blur71.blurHeightOffset = verticalOffset;
    blur72.blurWidthOffset = horizontalOffset;

    BoxBlurFilter blur81 = new BoxBlurFilter(context, eighthSize);
    BoxBlurFilter blur82 = new BoxBlurFilter(context, eighthSize);
    blur81.blurHeightOffset = verticalOffset;
    blur82.blurWidthOffset = horizontalOffset;

    // The order of these adds fixes each blur's index in effectFilters; pairs 1 to 4 serve the
    // first stage below and pairs 5 to 8 the second.
    this.effectFilters.add(blur11);
    this.effectFilters.add(blur12);
    this.effectFilters.add(blur21);
    this.effectFilters.add(blur22);
    this.effectFilters.add(blur31);
    this.effectFilters.add(blur32);
    this.effectFilters.add(blur41);
    this.effectFilters.add(blur42);
    this.effectFilters.add(blur51);
    this.effectFilters.add(blur52);
    this.effectFilters.add(blur61);
    this.effectFilters.add(blur62);
    this.effectFilters.add(blur71);
    this.effectFilters.add(blur72);
    this.effectFilters.add(blur81);
    this.effectFilters.add(blur82);

    // Each stage uses one GuideOrSquareFilter built with 1, placed before a blur pair, and one
    // built with 0, fed by a blur and the GuideFilter; squareFilter3 and squareFilter4 repeat this
    // in stage two.
    this.skinToneFilter = new ToneFilter(context, quarterSize, 1);
    GuideOrSquareFilter squareFilter1 = new GuideOrSquareFilter(context, eighthSize, 1);
    this.toneFilters.add(this.skinToneFilter);
    this.effectFilters.add(squareFilter1);

    GuideFilter composeFilter1 = new GuideFilter(context, eighthSize);
    GuideOrSquareFilter squareFilter2 = new GuideOrSquareFilter(context, eighthSize, 0);
    GuidedQFilter mplifyFilter1 = new GuidedQFilter(context, quarterSize);
    this.effectFilters.add(composeFilter1);
    this.effectFilters.add(squareFilter2);
    this.toneFilters.add(mplifyFilter1);

    GuideOrSquareFilter squareFilter3 = new GuideOrSquareFilter(context, eighthSize, 1);
    GuideFilter composeFilter2 = new GuideFilter(context, eighthSize);
    GuideOrSquareFilter squareFilter4 = new GuideOrSquareFilter(context, eighthSize, 0);
    GuidedQFilter mplifyFilter2 = new GuidedQFilter(context, quarterSize);
    this.effectFilters.add(squareFilter3);
    this.effectFilters.add(composeFilter2);
    this.effectFilters.add(squareFilter4);
    this.toneFilters.add(mplifyFilter2);

    this.outputFilter = new MatteFilter(context, dimensions);
    this.outputFilters.add(this.outputFilter);

    // First stage: skinToneFilter reaches composeFilter1 slot 0 through blur22 then blur21, and
    // slot 1 through squareFilter1, blur12 and blur11; in every chain the horizontal ...2 blur
    // runs before the vertical ...1 blur.
    this.pipeline.start(this.skinToneFilter);
    this.pipeline.startChain(this.skinToneFilter);
    this.pipeline.append(blur22);
    this.pipeline.append(blur21);
    this.pipeline.appendAt(composeFilter1, 0);
    this.pipeline.startChain(this.skinToneFilter);
    this.pipeline.append(squareFilter1);
    this.pipeline.append(blur12);
    this.pipeline.append(blur11);
    this.pipeline.appendAt(composeFilter1, 1);
    // squareFilter2 takes blur21 on slot 0 and composeFilter1 on slot 1, so blur21 feeds both
    // composeFilter1 and squareFilter2.
    this.pipeline.startChain(blur21);
    this.pipeline.appendAt(squareFilter2, 0);
    this.pipeline.startChain(composeFilter1);
    this.pipeline.appendAt(squareFilter2, 1);
    // mplifyFilter1 takes the tone filter directly on slot 0, composeFilter1 through blur pair 3
    // on slot 1, and squareFilter2 through blur pair 4 on slot 2.
    this.pipeline.startChain(this.skinToneFilter);
    this.pipeline.appendAt(mplifyFilter1, 0);
    this.pipeline.startChain(composeFilter1);
    this.pipeline.append(blur32);
    this.pipeline.append(blur31);
    this.pipeline.appendAt(mplifyFilter1, 1);
    this.pipeline.startChain(squareFilter2);
    this.pipeline.append(blur42);
    this.pipeline.append(blur41);
    this.pipeline.appendAt(mplifyFilter1, 2);
    // The second stage uses mplifyFilter1 where the first used skinToneFilter, with blur pairs 6
    // and 5, composeFilter2, squareFilter3 and squareFilter4, and ends in mplifyFilter2, whose
    // slots 1 and 2 pass through blur pairs 7 and 8.
    this.pipeline.startChain(mplifyFilter1);
    this.pipeline.append(blur62);
    this.pipeline.append(blur61);
    this.pipeline.appendAt(composeFilter2, 0);
    this.pipeline.startChain(mplifyFilter1);
    this.pipeline.append(squareFilter3);
    this.pipeline.append(blur52);
    this.pipeline.append(blur51);
    this.pipeline.appendAt(composeFilter2, 1);
    this.pipeline.startChain(blur61);
    this.pipeline.appendAt(squareFilter4, 0);
    this.pipeline.startChain(composeFilter2);
    this.pipeline.appendAt(squareFilter4, 1);
    this.pipeline.startChain(mplifyFilter1);
    this.pipeline.appendAt(mplifyFilter2, 0);
    this.pipeline.startChain(composeFilter2);
    this.pipeline.append(blur72);
    this.pipeline.append(blur71);
    this.pipeline.appendAt(mplifyFilter2, 1);
    this.pipeline.startChain(squareFilter4);
    this.pipeline.append(blur82);
    this.pipeline.append(blur81);
    this.pipeline.appendAt(mplifyFilter2, 2);
    // outputFilter gets the raw tone result on slot 1 and the two guided results on slots 2 and 3;
    // no appendAt here targets its slot 0.
    this.pipeline.start(this.outputFilter);
    this.pipeline.startChain(this.skinToneFilter);
    this.pipeline.appendAt(this.outputFilter, 1);
    this.pipeline.startChain(mplifyFilter1);
    this.pipeline.appendAt(this.outputFilter, 2);
    this.pipeline.startChain(mplifyFilter2);
    this.pipeline.appendAt(this.outputFilter, 3);
    // Setting lastFilter after all wiring makes the full-size MatteFilter the end of the group.
    this.pipeline.lastFilter = this.outputFilter;
  }
}
