/*
 * Assembles a mesh-based skin retouch graph that merges blur branches in an ImageInputFilter.
 * warpLower feeds lowerLayer. A chain of three DirectionalBlurFilter and TwoPassBlurFilter pairs
 * reaches processFilter on slot 1. sharpenFilter feeds warpUpper and upperLayer into slot 2.
 * processFilter is the pipeline's last filter, and every blur strength derives from one scale
 * value.
 */
package beauty;

import android.content.Context;
import android.graphics.Bitmap;

import filter.effect.ImageInputFilter;
import filter3.Dimensions;
import filter3.DilationFilter;
import filter3.DirectionalBlurFilter;
import filter3.SingleBlurFilter;
import filter3.TwoPassBlurFilter;

public final class SkinRetouchEffect extends MeshFilter {
  public Dimensions frameSize;
  public DilationFilter sharpenFilter;
  public float scale;
  public ImageInputFilter processFilter;
  public TwoPassBlurFilter layerE;
  public DirectionalBlurFilter layerF;
  public TwoPassBlurFilter layerC;
  public DirectionalBlurFilter layerD;
  public TwoPassBlurFilter layerA;
  public DirectionalBlurFilter layerB;
  public SingleBlurFilter warpLower;
  public DirectionalBlurFilter lowerLayer;
  public SingleBlurFilter warpUpper;
  public DirectionalBlurFilter upperLayer;
  public int faceId;

  public SkinRetouchEffect(Context context, Dimensions dimensions, Bitmap bitmap) {
    super(context, dimensions, bitmap);
    this.faceId = -1;
    this.frameSize = dimensions;
    // This scale has no floor of 1: it is min(height*scaleX, width*scaleY) / 2980 * 2.76, so with
    // unit scales a short side of 1080 gives about 1.0003 and 540 about 0.5.
    this.scale = Math.min(this.frameSize.height * this.scaleX, this.frameSize.width * this.scaleY) / 2980.0F * 2.76F;
    this.lowerLayer = new DirectionalBlurFilter(context, this.frameSize, 1);
    // The lower pair and all six chained layers use scale*5, while the upper pair uses
    // scale*1.3*2, a smaller strength.
    this.lowerLayer.setStrength(this.scale * 5.0F);
    this.warpLower = new SingleBlurFilter(context, this.frameSize);
    this.warpLower.stepSize = this.scale * 5.0F;
    this.layerA = new TwoPassBlurFilter(context, this.frameSize, 0);
    this.layerA.setStrength(this.scale * 5.0F);
    this.layerB = new DirectionalBlurFilter(context, this.frameSize, 0);
    this.layerB.setStrength(this.scale * 5.0F);
    this.layerC = new TwoPassBlurFilter(context, this.frameSize, 0);
    this.layerC.setStrength(this.scale * 5.0F);
    this.layerD = new DirectionalBlurFilter(context, this.frameSize, 0);
    this.layerD.setStrength(this.scale * 5.0F);
    this.layerE = new TwoPassBlurFilter(context, this.frameSize, 0);
    this.layerE.setStrength(this.scale * 5.0F);
    this.layerF = new DirectionalBlurFilter(context, this.frameSize, 0);
    this.layerF.setStrength(this.scale * 5.0F);
    this.upperLayer = new DirectionalBlurFilter(context, this.frameSize, 1);
    this.upperLayer.setStrength(this.scale * 1.3F * 2.0F);
    this.warpUpper = new SingleBlurFilter(context, this.frameSize);
    this.warpUpper.stepSize = this.scale * 1.3F * 2.0F;
    this.processFilter = new ImageInputFilter(context, this.frameSize);
    this.sharpenFilter = new DilationFilter(context, this.frameSize, 1);
    // sharpenFilter's strength stays at 5 whatever the frame size.
    this.sharpenFilter.strength = 5.0F;
    this.pipeline.start(this.warpLower);
    this.pipeline.append(this.lowerLayer);
    this.pipeline.start(this.processFilter);
    // The chain runs B, A, D, C, F, E, so each DirectionalBlurFilter precedes its
    // TwoPassBlurFilter partner, and it ends on processFilter slot 1.
    this.pipeline.start(this.layerB);
    this.pipeline.append(this.layerA);
    this.pipeline.append(this.layerD);
    this.pipeline.append(this.layerC);
    this.pipeline.append(this.layerF);
    this.pipeline.append(this.layerE);
    this.pipeline.appendAt(this.processFilter, 1);
    // The sharpen branch passes through warpUpper and then upperLayer before entering
    // processFilter on slot 2.
    this.pipeline.startChain(this.sharpenFilter);
    this.pipeline.append(this.warpUpper);
    this.pipeline.append(this.upperLayer);
    this.pipeline.appendAt(this.processFilter, 2);
    this.pipeline.lastFilter = this.processFilter;
  }

}
