/*
 * Runs a GPU image-adjustment chain chosen by mode, drawing every stage into textures taken from
 * framePool. setup must run before applyFilter: it records mode and smoothLevel, creates the
 * shader objects that mode needs plus the mask-blend, mix and dual-pass smoothing objects, and
 * uploads two lookup textures from assets. applyFilter then renders the input through a
 * mode-specific sequence of passes and releases each intermediate texture once the next pass has
 * drawn from it. It returns a new texture, or the input itself for an unrecognised mode. release
 * frees every program, the smoothing passes and the lookup textures, after which setup can rebuild
 * them.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.asset.GlUtil;
import app.filter3.BlendFilter;
import app.filter3.EffectFilter;
import app.filter3.WrinkleFilter;
import app.filter4.TexelStepFilter;
import app.skin.MaskBlendFilter;
import app.skin.SkinMask2Filter;
import app.skin.SkinMaskColorFilter;
import app.skin.SkinMixFilter;
import app.util2.AssetLoader;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

public final class BeautyFilter3 {
   /**
    * Supplies every intermediate render target and must be assigned before applyFilter; it is also
    * handed to smoothFilter before each smoothing pass.
    */
   public TextureRenderer framePool;
   /**
    * Values 1 and 2 select the lookup-blend chain, with 2 adding a gray pass, and 3 selects the
    * skin-mask chain; any other value returns the input unchanged.
    */
   public int mode;
   public DualPassFilter smoothFilter;
   /**
    * In modes 1 and 2, the value 1 adds dual-pass smoothing; in mode 3, the value 0 picks the
    * short two-pass path and any other value picks the full path.
    */
   public int smoothLevel;
   public TexelStepFilter toneProgram;
   public MaskBlendFilter grayProgram;
   public SkinMaskColorFilter lutMaskProgram;
   public WrinkleFilter blurProgram;
   public EffectFilter texProgram;
   public BlendFilter strengthProgram;
   public SkinMask2Filter colorProgram;
   public SkinMixFilter blendProgram;
   /**
    * Element 0 becomes skinHue in the short mode-3 path, while the full path hands the whole array
    * to lutMaskProgram.hslAdjust.
    */
   public float[] colorVector = new float[3];
   /**
    * A value of -1 marks a slot whose texture is not loaded; setup only fills slots that still
    * hold -1.
    */
   public int[] lutTextures = new int[]{-1, -1};
   /**
    * In modes 1 and 2 this value picks the first pass and the lookup texture at a 0.5 threshold
    * and derives the blend strength; in mode 3 it becomes the mix skinStrength.
    */
   public float strength;

   public final void release() {
      if (this.blendProgram != null) {
         this.blendProgram.release();
         this.blendProgram = null;
      }

      if (toneProgram != null) {
         toneProgram.release();
         toneProgram = null;
      }

      if (lutMaskProgram != null) {
         lutMaskProgram.release();
         lutMaskProgram = null;
      }

      if (this.grayProgram != null) {
         this.grayProgram.release();
         this.grayProgram = null;
      }

      if (smoothFilter != null) {
         // The smoothing filter's copy, first and second passes are released one by one rather
         // than through a single call on the filter.
         DualPassFilter filter = smoothFilter;
         if (filter.copyFilter != null) {
            filter.copyFilter.release();
            filter.copyFilter = null;
         }

         if (filter.firstPass != null) {
            filter.firstPass.release();
            filter.firstPass = null;
         }

         if (filter.secondPass != null) {
            filter.secondPass.release();
            filter.secondPass = null;
         }

         smoothFilter = null;
      }

      if (colorProgram != null) {
         colorProgram.release();
         colorProgram = null;
      }

      if (blurProgram != null) {
         blurProgram.release();
         blurProgram = null;
      }

      if (this.texProgram != null) {
         this.texProgram.release();
         this.texProgram = null;
      }

      if (this.strengthProgram != null) {
         this.strengthProgram.release();
         this.strengthProgram = null;
      }

      // Both slots are reset to -1 afterwards so a later setup uploads the lookup textures again.
      GLES20.glDeleteTextures(2, this.lutTextures, 0);
      this.lutTextures[0] = -1;
      this.lutTextures[1] = -1;
   }

   public final GlTexture applyFilter(GlTexture input, int width, int height) {
      // Takes an extra reference on input. Each non-default branch gives it back with
      // input.release(), and the default branch hands that reference to the caller by returning
      // input itself.
      input.retain();
      GlTexture result;
      GlTexture stage;
      switch(this.mode) {
      case 1:
      case 2:
         // First pass: a strength above 0.5 draws through blurProgram with input on texture unit
         // 0, otherwise texProgram copies the input.
         stage = this.framePool.obtainTexture(width, height);
         this.framePool.bindTarget(stage);
         if (this.strength > 0.5F) {
            GLES20.glUseProgram(this.blurProgram.programId);
            this.blurProgram.bindTexture("inputImageTexture", input.textureId, 0);
            this.blurProgram.renderBasic();
         } else {
            this.texProgram.renderBasic(input.textureId);
         }

         this.framePool.unbindTarget();
         input.release();
         GlTexture next;
         // Mode 2 runs the first-pass result through grayProgram with mask id 0 before the
         // optional smoothing.
         if (this.mode == 2) {
            next = this.framePool.obtainTexture(width, height);
            this.framePool.bindTarget(next);
            this.grayProgram.textureId = stage.textureId;
            this.grayProgram.maskTextureId = 0;
            this.grayProgram.renderBasic();
            this.framePool.unbindTarget();
            stage.release();
            stage = next;
         }

         if (this.smoothLevel == 1) {
            this.smoothFilter.bufferPool = this.framePool;
            next = this.smoothFilter.applyDualPass(stage, width, height);
            stage.release();
            stage = next;
         }

         result = this.framePool.obtainTexture(width, height);
         this.framePool.bindTarget(result);
         // strength above 0.5 uses the first lookup texture, otherwise the second
         int lutTexture = this.lutTextures[this.strength > 0.5F ? 0 : 1];
         // The blend strength grows with the distance from 0.5 on either side, while the side
         // chooses the lookup texture. For example, strength 1.0 gives |4-2| = 2, 0.75 gives 1,
         // 0.5 gives 0, 0.25 gives 1 and 0 gives 2.
         float blendStrength = Math.abs(this.strength * 4.0F - 2.0F);
         GLES20.glUseProgram(this.strengthProgram.programId);
         // The final pass reads the original input, the chosen lookup texture and the processed
         // stage on units 0, 1 and 2.
         this.strengthProgram.bindTexture("inputImageTexture", input.textureId, 0);
         this.strengthProgram.bindTexture("inputImageTexture2", lutTexture, 1);
         this.strengthProgram.bindTexture("inputImageTexture3", stage.textureId, 2);
         this.strengthProgram.setUniform("strength", "1f", blendStrength);
         this.strengthProgram.renderBasic();
         this.framePool.unbindTarget();
         stage.release();
         break;
      case 3:
         // The short path has colorProgram build a mask from the input using colorVector[0] as hue
         // and lum 0. blendProgram then mixes the input through that mask at the current strength.
         if (this.smoothLevel == 0) {
            stage = this.framePool.obtainTexture(width, height);
            this.framePool.bindTarget(stage);
            this.colorProgram.skinHue = this.colorVector[0];
            this.colorProgram.lum = 0.0F;
            this.colorProgram.textureId = input.textureId;
            this.colorProgram.maskTextureId = 0;
            this.colorProgram.renderBasic();
            this.framePool.unbindTarget();
            result = this.framePool.obtainTexture(width, height);
            this.framePool.bindTarget(result);
            this.blendProgram.skinStrength = this.strength;
            this.blendProgram.textureId = input.textureId;
            this.blendProgram.maskTextureId = stage.textureId;
            this.blendProgram.renderBasic();
            this.framePool.unbindTarget();
            stage.release();
            input.release();
         } else {
            // The full path runs the input through toneProgram, then grayProgram, then dual-pass
            // smoothing. lutMaskProgram turns input plus the smoothed image into a mask, and
            // blendProgram finally mixes the input through it.
            GlTexture toned = this.framePool.obtainTexture(width, height);
            this.framePool.bindTarget(toned);
            this.toneProgram.texelStepLocation = input.textureId;
            this.toneProgram.renderBasic();
            this.framePool.unbindTarget();
            stage = this.framePool.obtainTexture(width, height);
            this.framePool.bindTarget(stage);
            this.grayProgram.textureId = toned.textureId;
            this.grayProgram.maskTextureId = 0;
            this.grayProgram.renderBasic();
            this.framePool.unbindTarget();
            toned.release();
            this.smoothFilter.bufferPool = this.framePool;
            GlTexture smoothed = this.smoothFilter.applyDualPass(stage, width, height);
            stage.release();
            stage = this.framePool.obtainTexture(width, height);
            this.framePool.bindTarget(stage);
            this.lutMaskProgram.hslAdjust = this.colorVector;
            this.lutMaskProgram.textureId = input.textureId;
            this.lutMaskProgram.maskTextureId = smoothed.textureId;
            this.lutMaskProgram.renderBasic();
            this.framePool.unbindTarget();
            smoothed.release();
            result = this.framePool.obtainTexture(width, height);
            this.framePool.bindTarget(result);
            this.blendProgram.skinStrength = this.strength;
            this.blendProgram.textureId = input.textureId;
            this.blendProgram.maskTextureId = stage.textureId;
            this.blendProgram.renderBasic();
            this.framePool.unbindTarget();
            stage.release();
            input.release();
         }
         break;
      default:
         // The default branch returns the retained input itself, so the caller receives that extra
         // reference.
         result = input;
      }

      return result;
   }

   /**
    * Only objects that are still null get created, so calling again with another mode adds that
    * mode's objects and keeps the existing ones.
    */
   public final void setup(int mode, int smoothLevel) {
      this.mode = mode;
      this.smoothLevel = smoothLevel;
      switch(mode) {
      case 1:
      case 2:
         if (this.blurProgram == null) {
            this.blurProgram = new WrinkleFilter(3);
         }

         if (this.texProgram == null) {
            this.texProgram = new EffectFilter(7);
         }

         if (this.strengthProgram == null) {
            this.strengthProgram = new BlendFilter(3);
         }
         break;
      case 3:
         if (toneProgram == null) {
            toneProgram = new TexelStepFilter(TexelStepFilter.MODE_EXTRACT);
         }

         if (lutMaskProgram == null) {
            lutMaskProgram = new SkinMaskColorFilter();
         }

         if (colorProgram == null) {
            colorProgram = new SkinMask2Filter();
         }
      }

      // grayProgram, blendProgram and smoothFilter are created for every mode, because mode 2,
      // mode 3 and the smoothing step all draw through them.
      if (this.grayProgram == null) {
         this.grayProgram = new MaskBlendFilter();
      }

      if (this.blendProgram == null) {
         this.blendProgram = new SkinMixFilter();
      }

      if (smoothFilter == null) {
         smoothFilter = new DualPassFilter();
         DualPassFilter filter = smoothFilter;
         // Math.max(8, 1) is always 8. That value becomes the filter scale and the stride of any
         // pass that already exists after construction.
         float scale = Math.max(8.0F, 1.0F);
         filter.scale = scale;
         if (filter.firstPass != null) {
            filter.firstPass.stride = scale;
         }

         if (filter.secondPass != null) {
            filter.secondPass.stride = scale;
         }
      }

      // If the asset fails to load, the slot stays -1 and the next setup tries again. The bitmap
      // is recycled once its pixels have been uploaded to the texture.
      if (this.lutTextures[0] == -1) {
         Bitmap coldWhite = AssetLoader.instance.loadBitmap("shader/texture/cold_white.jpg");
         if (coldWhite != null) {
            this.lutTextures[0] = GlUtil.loadTexture(coldWhite);
            coldWhite.recycle();
         }
      }

      if (this.lutTextures[1] == -1) {
         Bitmap blackGolden = AssetLoader.instance.loadBitmap("shader/texture/black_golden.jpg");
         if (blackGolden != null) {
            this.lutTextures[1] = GlUtil.loadTexture(blackGolden);
            blackGolden.recycle();
         }
      }

   }
}
