/*
 * Holds the separable blur, box-blur, Gaussian and sharpen shader objects, plus the radius, ratio
 * and framePool that FaceMaskFilter3 sets before driving them; it has no behavior of its own.
 */
package app.beauty4;

import app.filter3.BlendFilter;
import app.filter3.WrinkleFilter;
import app.gl.filter.BoxBlurFilter;
import gl.texture.TextureRenderer;

public final class BlurPipeline {
   public TextureRenderer framePool;
   public float radius;
   public float ratio;
   public final WrinkleFilter horizontalBlur = new WrinkleFilter(1);
   public final BlendFilter verticalBlur = new BlendFilter(2);
   public final BoxBlurFilter edgeBlur = new BoxBlurFilter(2);
   public final GaussianBlurFilter2 softBlur = new GaussianBlurFilter2();
   public final SharpenFilter blendTexture = new SharpenFilter();
}
