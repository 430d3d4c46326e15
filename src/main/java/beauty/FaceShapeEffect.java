/*
 * Builds a mesh-based face filter whose graph fans one blurred frame out to lip, teeth and nose
 * filters and merges them in an EyeBagFilter. warpOne feeds layerOne. Each feature filter takes
 * layerOne on slot 1 and passes its result to outputFilter on slots 0, 1 and 2. The pipeline
 * treats outputFilter as its last filter.
 */
package beauty;

import android.content.Context;
import android.graphics.Bitmap;

import filter.effect.EyeBagFilter;
import filter.effect.LipFilter;
import filter.effect.NoseFilter;
import filter.effect.TeethFilter;
import filter3.Dimensions;
import filter3.DirectionalBlurFilter;
import filter3.SingleBlurFilter;

public final class FaceShapeEffect extends MeshFilter {
  public Dimensions frameSize;
  public float scale;
  public EyeBagFilter outputFilter;
  public SingleBlurFilter warpTwo;
  public DirectionalBlurFilter layerTwo;
  public SingleBlurFilter warpOne;
  public DirectionalBlurFilter layerOne;
  public NoseFilter noseFilter;
  public TeethFilter teethFilter;
  public LipFilter lipFilter;

  public FaceShapeEffect(Context context, Dimensions dimensions, Bitmap bitmap) {
    super(context, dimensions, bitmap);
    this.frameSize = dimensions;
    // Blur size follows the scaled short side relative to 1080 and never drops below 1; with unit
    // scaleX and scaleY, 1080x1920 gives 1.0 and 2160x3840 gives 2.0, with height multiplied by
    // scaleX and width by scaleY.
    this.scale = Math.max(1.0F, Math.min(dimensions.height * this.scaleX, dimensions.width * this.scaleY) / 1080.0F);
    // layerOne and warpOne both use scale*5, so the single-blur and directional passes of the
    // shared chain match in size.
    this.layerOne = new DirectionalBlurFilter(context, this.frameSize, 1);
    this.layerOne.setStrength(this.scale * 5.0F);
    this.warpOne = new SingleBlurFilter(context, this.frameSize);
    this.warpOne.stepSize = this.scale * 5.0F;
    this.layerTwo = new DirectionalBlurFilter(context, this.frameSize, 1);
    this.layerTwo.setStrength(this.scale * 8.0F);
    this.warpTwo = new SingleBlurFilter(context, this.frameSize);
    this.warpTwo.stepSize = this.scale * 8.0F;
    this.lipFilter = new LipFilter(context, this.frameSize);
    this.teethFilter = new TeethFilter(context, this.frameSize);
    this.noseFilter = new NoseFilter(context, this.frameSize);
    this.outputFilter = new EyeBagFilter(context, this.frameSize);
    this.pipeline.start(this.warpOne);
    this.pipeline.append(this.layerOne);
    // Each feature block calls start on its filter, then runs a chain from layerOne into slot 1 of
    // that filter and on to outputFilter; lip, teeth and nose take outputFilter slots 0, 1 and 2.
    this.pipeline.start(this.lipFilter);
    this.pipeline.startChain(this.layerOne);
    this.pipeline.appendAt(this.lipFilter, 1);
    this.pipeline.appendAt(this.outputFilter, 0);
    this.pipeline.start(this.teethFilter);
    this.pipeline.startChain(this.layerOne);
    this.pipeline.appendAt(this.teethFilter, 1);
    this.pipeline.appendAt(this.outputFilter, 1);
    this.pipeline.start(this.noseFilter);
    this.pipeline.startChain(this.layerOne);
    this.pipeline.appendAt(this.noseFilter, 1);
    this.pipeline.appendAt(this.outputFilter, 2);
    this.pipeline.lastFilter = this.outputFilter;
  }

}
