/*
 * Lays a skin-texture image over a face. applySkinTexture draws skinTexture through copyProgram on
 * the textureParams mesh and blends it into the input with skinProgram at the given intensity. It
 * then redraws copyProgram with the maskParams mesh and face-mask texture, and merges the textured
 * image onto the input through that mask. The caller must assign copyProgram and framePool, the
 * constructor uploads both bitmaps, and release frees the shader, the textures and blendProgram.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import app.asset.GlUtil;
import facemesh.FaceParamCalculator;
import app.filter3.EffectFilter;
import app.filter3.FaceMaskFilter;
import app.filter3.SkinBlendFilter;
import app.gl.GlMatrices;
import app.util2.AssetLoader;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

public final class SkinTextureFilter {
   public FaceMaskFilter copyProgram;
   public EffectFilter blendProgram;
   public TextureRenderer framePool;
   /**
    * Both texture ids stay -1 when their asset fails to load.
    */
   public int skinTexture = -1;
   public int maskTexture = -1;
   public final SkinBlendFilter skinProgram = new SkinBlendFilter();

   public SkinTextureFilter() {
      this.skinProgram.intensity = 0.0F;
      AssetLoader loader = AssetLoader.instance;
      Bitmap bitmap = loader.loadBitmap("shader/texture/skin_texture.png");
      if (bitmap != null) {
         this.skinTexture = GlUtil.loadTexture(bitmap);
         bitmap.recycle();
      }

      Bitmap maskBitmap = loader.loadBitmap("shader/texture/face_mask_7.png");
      if (maskBitmap != null) {
         this.maskTexture = GlUtil.loadTexture(maskBitmap);
         maskBitmap.recycle();
      }

      this.blendProgram = new EffectFilter(0);
   }

   public final GlTexture applySkinTexture(
           GlTexture input,
           int width,
           int height,
           float intensity,
           FaceParamCalculator.FaceParams maskParams,
           FaceParamCalculator.FaceParams textureParams
   ) {
      // copyProgram's geometry is replaced twice per call, so the skin draw must finish before the
      // mask mesh is loaded, and the program ends up holding maskParams.
      this.copyProgram.setVertices(textureParams.vertices);
      this.copyProgram.setTexCoords(textureParams.texCoords);
      this.copyProgram.setIndices(textureParams.indices);
      GlTexture skin = this.framePool.obtainTexture(width, height);
      this.framePool.bindTarget(skin);
      float[] flipMatrix = GlUtil.flipMatrix;
      this.copyProgram.drawMask(this.skinTexture, flipMatrix);
      this.framePool.unbindTarget();
      GlTexture textured = this.framePool.obtainTexture(width, height);
      this.framePool.bindTarget(textured);
      // The intensity is both stored on the object and sent as a uniform; glUniform1f applies to
      // the program made current by glUseProgram just before it.
      this.skinProgram.intensity = intensity;
      GLES20.glUseProgram(this.skinProgram.programId);
      GLES20.glUniform1f(this.skinProgram.intensityLocation, this.skinProgram.intensity);
      this.skinProgram.bindTexture("inputImageTexture", input.textureId, 0);
      this.skinProgram.bindTexture("inputImageTexture2", skin.textureId, 1);
      this.skinProgram.renderBasic();
      this.framePool.unbindTarget();
      this.framePool.recycleTexture(skin);
      this.copyProgram.setVertices(maskParams.vertices);
      this.copyProgram.setTexCoords(maskParams.texCoords);
      this.copyProgram.setIndices(maskParams.indices);
      GlTexture mask = this.framePool.obtainTexture(width, height);
      this.framePool.bindTarget(mask);
      this.copyProgram.drawMask(this.maskTexture, flipMatrix);
      this.framePool.unbindTarget();
      GlTexture result = this.framePool.obtainTexture(width, height);
      this.framePool.bindTarget(result);
      // The merge factor is fixed at 1.0, so only the mask controls the mix here; intensity was
      // already applied in the skin blend.
      this.blendProgram.renderMerge(input.textureId, textured.textureId, mask.textureId, 1.0F);
      this.framePool.unbindTarget();
      this.framePool.recycleTexture(textured);
      this.framePool.recycleTexture(mask);
      return result;
   }

   /**
    * maskTexture is reset to -1 and blendProgram set to null, so a repeated call skips those two
    * steps.
    */
   public final void release() {
      this.skinProgram.release();
      GlUtil.deleteTexture(this.skinTexture);
      if (this.maskTexture != -1) {
         GlMatrices.deleteTexture(this.maskTexture);
         this.maskTexture = -1;
      }

      if (this.blendProgram != null) {
         this.blendProgram.release();
         this.blendProgram = null;
      }

   }
}
