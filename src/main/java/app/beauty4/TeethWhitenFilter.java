/*
 * Whitens teeth. applyTeethWhitening draws the teeth mask through copyProgram and maps the input
 * through the teeth lookup texture with lutProgram. It then merges the mapped image onto the
 * input, weighted by the mask and intensity. The constructor uploads both textures; copyProgram
 * and framePool must be assigned by the caller. hasTeeth gives callers a landmark-ratio test.
 */
package app.beauty4;

import android.graphics.Bitmap;
import app.asset.GlUtil;
import app.filter3.BlendFilter;
import app.filter3.EffectFilter;
import app.filter3.FaceMaskFilter;
import common.DateFormatUtils;
import app.util2.AssetLoader;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

public final class TeethWhitenFilter {
   public FaceMaskFilter copyProgram;
   public final BlendFilter lutProgram;
   public int lutTexture;
   public int maskTexture;
   public TextureRenderer framePool;
   public final EffectFilter copyTexture;

   public TeethWhitenFilter() {
      // Both ids stay -1 if their asset fails to load.
      this.lutTexture = -1;
      this.maskTexture = -1;
      this.copyTexture = new EffectFilter(0);
      this.lutProgram = new BlendFilter(0);
      AssetLoader loader = AssetLoader.instance;
      Bitmap bitmap = loader.loadBitmap("shader/texture/teeth_lut.jpg");
      if (bitmap != null) {
         this.lutTexture = GlUtil.loadTexture(bitmap);
         bitmap.recycle();
      }

      Bitmap maskBitmap = loader.loadBitmap("shader/texture/teeth_mask.png");
      if (maskBitmap != null) {
         this.maskTexture = GlUtil.loadTexture(maskBitmap);
         maskBitmap.recycle();
      }

   }

   public final GlTexture applyTeethWhitening(GlTexture input, int width, int height, float intensity) {
      GlTexture mask = this.framePool.obtainTexture(width, height);
      this.framePool.bindTarget(mask);
      // The mask is drawn with whatever geometry copyProgram currently holds, because this class
      // never sets its vertices.
      this.copyProgram.drawMask(this.maskTexture, GlUtil.flipMatrix);
      this.framePool.unbindTarget();
      GlTexture whitened = this.framePool.obtainTexture(width, height);
      this.framePool.bindTarget(whitened);
      this.lutProgram.renderBlend(input.textureId, this.lutTexture, 1.0F, 0.0F);
      this.framePool.unbindTarget();
      GlTexture result = this.framePool.obtainTexture(width, height);
      this.framePool.bindTarget(result);
      // Intensity scales how much of the whitened image replaces the input inside the mask.
      this.copyTexture.renderMerge(input.textureId, whitened.textureId, mask.textureId, intensity);
      this.framePool.unbindTarget();
      this.framePool.recycleTexture(whitened);
      this.framePool.recycleTexture(mask);
      return result;
   }

   // compares the distance between two landmark pairs with the reference distance
   public final boolean hasTeeth(float[] reference, float[] landmarks) {
      // Reads landmarks 196/197 and 204/205 as two points and reference 0-3 as two more, then
      // divides the two distances. For example, 3 over 100 gives 0.03, which returns true, while 1
      // over 100 gives 0.01, which returns false.
      return DateFormatUtils.distance(landmarks[196], landmarks[197], landmarks[204], landmarks[205]) / DateFormatUtils.distance(reference[0], reference[1], reference[2], reference[3]) > 0.015F;
   }

   /**
    * Does not release copyProgram or framePool.
    */
   public final void release() {
      this.lutProgram.release();
      this.copyTexture.release();
      GlUtil.deleteTexture(this.lutTexture);
      GlUtil.deleteTexture(this.maskTexture);
   }
}
