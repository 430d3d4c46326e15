/*
 * Builds a mesh-based filter that blurs the frame in separate vertical and horizontal passes and
 * combines them in an EyeFilter. colorFilter, a vertical pass, feeds glowFilter, a horizontal
 * pass, on slot 1. glowFilter's output then runs through mistFilterA and mistFilterB into
 * EyeFilter slot 1, and EyeFilter is the last filter. The radii scale with the frame's short side.
 */
package beauty;

import android.content.Context;

import color.ColorFilter;
import filter.effect.EyeFilter;
import filter.effect.GlowFilter;
import filter3.Dimensions;

public final class FaceSlimEffect extends MeshFilter {
  public Dimensions frameSize;
  public float toneScale;
  public float contrastScale;
  public float blendScale;
  public float edgeStrength;
  public float radius;
  public float baseRadius;
  public float glowStrength;
  public ColorFilter colorFilter;
  public EyeFilter eyeFilter;
  public GlowFilter glowFilter;
  public ColorFilter mistFilterA;
  public ColorFilter mistFilterB;
  public int maskId;

  public FaceSlimEffect(Context context, Dimensions dimensions) {
    super(context, dimensions, null);
    this.toneScale = 1.0F;
    this.contrastScale = 1.0F;
    this.blendScale = 1.0F;
    this.edgeStrength = 0.3F;
    this.glowStrength = 1.0F;
    this.maskId = -1;
    this.frameSize = dimensions;
    // factor starts at 1, so baseRadius is max(1, min(height*scaleX, width*scaleY)/1080); with
    // unit scales, a frame 1440 wide and 2560 high gives 1.333.
    float factor = Math.max(1.0F, 1.0F);
    factor = Math.max(1.0F, Math.min(this.frameSize.height * this.scaleX, this.frameSize.width * this.scaleY) * factor / 1080.0F);
    this.baseRadius = factor;
    // radius uses toneScale*blendScale, floored at 1; with both set to 1.0 above, it equals
    // baseRadius here.
    factor = Math.max(1.0F, this.toneScale * this.blendScale);
    factor = Math.max(1.0F, Math.min(this.frameSize.height * this.scaleX, this.frameSize.width * this.scaleY) * factor / 1080.0F);
    this.radius = factor;
    this.colorFilter = new ColorFilter(this.frameSize);
    this.glowFilter = new GlowFilter(context, this.frameSize);
    this.mistFilterA = new ColorFilter(this.frameSize);
    this.mistFilterB = new ColorFilter(this.frameSize);
    this.eyeFilter = new EyeFilter(context, this.frameSize);
    // Each blur zeroes one offset: colorFilter and mistFilterA step vertically, glowFilter and
    // mistFilterB step horizontally, and the mist pair's step is multiplied by contrastScale.
    this.colorFilter.widthOffset = 0.0F;
    this.colorFilter.heightOffset = this.baseRadius;
    this.glowFilter.offsetX = this.baseRadius;
    this.glowFilter.offsetY = 0.0F;
    this.mistFilterA.widthOffset = 0.0F;
    this.mistFilterA.heightOffset = this.baseRadius * this.contrastScale;
    this.mistFilterB.widthOffset = this.baseRadius * this.contrastScale;
    this.mistFilterB.heightOffset = 0.0F;
    this.pipeline.startChain(this.glowFilter);
    this.pipeline.startChain(this.colorFilter);
    this.pipeline.appendAt(this.glowFilter, 1);
    this.pipeline.startChain(this.eyeFilter);
    this.pipeline.startChain(this.glowFilter);
    this.pipeline.append(this.mistFilterA);
    this.pipeline.append(this.mistFilterB);
    this.pipeline.appendAt(this.eyeFilter, 1);
    // Slot 2 of eyeFilter receives a mask texture only for a positive maskId; -1 means no mask.
    if (this.maskId > 0) {
      this.eyeFilter.addInput(2, this.maskId);
    }
    this.eyeFilter.radius = this.radius;
    this.eyeFilter.edgeStrength = this.edgeStrength;
    this.eyeFilter.glowStrength = this.glowStrength;
    this.pipeline.lastFilter = this.eyeFilter;
  }
}
