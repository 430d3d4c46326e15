/*
 * Softens a face region. applyFaceMask blurs the input in several separable passes, combines the
 * results in a sharpen shader, draws a face-mask texture through overlayProgram, and merges the
 * softened image onto the input, weighted by that mask and intensity. The constructor uploads the
 * mask bitmap, and framePool and overlayProgram must be assigned before applyFaceMask runs.
 * updateMatrices forwards the vertex and texture matrices to the pipeline shaders, and release
 * frees those shaders, blendProgram and the mask texture.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLES20;
import app.asset.GlUtil;
import app.filter3.EffectFilter;
import app.filter3.FaceMaskFilter;
import app.gl.GlMatrices;
import app.util2.AssetLoader;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

public final class FaceMaskFilter3 {
   public TextureRenderer framePool;
   public final BlurPipeline blurPipeline = new BlurPipeline();
   public final EffectFilter blendProgram = new EffectFilter(0);
   public int maskTexture;
   public FaceMaskFilter overlayProgram;

   public FaceMaskFilter3() {
      Bitmap bitmap = AssetLoader.instance.loadBitmap("shader/texture/face_mask_6.png");
      if (bitmap != null) {
         this.maskTexture = GlUtil.loadTexture(bitmap);
         bitmap.recycle();
      }

   }

   public final GlTexture applyFaceMask(GlTexture input, int width, int height, RectF faceRect, float intensity) {
      BlurPipeline pipeline = this.blurPipeline;
      pipeline.framePool = this.framePool;
      pipeline.radius = 6.0F;
      pipeline.ratio = 0.3F;
      float faceWidth = faceRect.width();
      float widthF = (float)width;
      float faceHeight = faceRect.height();
      float heightF = (float)height;
      // The face size is measured in the other axis's pixels. For example, a 1080x1920 frame with
      // a 540x600 face gives min(540/1080*1920, 600/1920*1080) = min(960, 337.5) = 337.5. That
      // yields downScale max(1, 6*337.5/1080) = 1.875 and offsetScale max(1, 1.8*337.5/1080) = 1.
      float faceSize = Math.min(faceWidth / widthF * heightF, faceHeight / heightF * widthF);
      float downScale = Math.max(1.0F, Math.max(1.0F, pipeline.radius) * faceSize / 1080.0F);
      float offsetScale = Math.max(1.0F, Math.max(1.0F, pipeline.radius * pipeline.ratio) * faceSize / 1080.0F);
      // the later blur passes run at a reduced resolution for large faces
      int scaledWidth;
      int scaledHeight;
      // The 1.01 threshold keeps full resolution when the factor is barely above 1. With downScale
      // 1.875, a 1080x1920 frame blurs at 576x1024.
      if (downScale > 1.01F) {
         scaledWidth = (int)(widthF / downScale);
         scaledHeight = (int)(heightF / downScale);
      } else {
         scaledWidth = width;
         scaledHeight = height;
      }

      // The Gaussian blur runs at full size, vertically with step 1/height into softVertical and
      // then horizontally with step 1/width into softBlurred.
      GlTexture softVertical = pipeline.framePool.obtainTexture(width, height);
      GlTexture softBlurred = pipeline.framePool.obtainTexture(width, height);
      pipeline.framePool.bindTarget(softVertical);
      pipeline.softBlur.renderBlur(input.textureId, 0.0F, 1.0F / heightF);
      pipeline.framePool.unbindTarget();
      pipeline.framePool.bindTarget(softBlurred);
      pipeline.softBlur.renderBlur(softVertical.textureId, 1.0F / widthF, 0.0F);
      pipeline.framePool.unbindTarget();
      pipeline.framePool.recycleTexture(softVertical);
      // These passes use the reduced size, so stepX and stepY are one texel of the smaller target.
      GlTexture horizontal = pipeline.framePool.obtainTexture(scaledWidth, scaledHeight);
      GlTexture vertical = pipeline.framePool.obtainTexture(scaledWidth, scaledHeight);
      pipeline.framePool.bindTarget(horizontal);
      float stepY = 1.0F / scaledHeight;
      pipeline.horizontalBlur.renderBlur(softBlurred.textureId, 0.0F, stepY);
      pipeline.framePool.unbindTarget();
      pipeline.framePool.bindTarget(vertical);
      float stepX = 1.0F / scaledWidth;
      // verticalBlur reads both softBlurred and the horizontal result.
      pipeline.verticalBlur.renderBlend(softBlurred.textureId, horizontal.textureId, stepX, 0.0F);
      pipeline.framePool.unbindTarget();
      pipeline.framePool.recycleTexture(horizontal);
      // The box blur runs twice on the vertical result, first along y and then along x, and the
      // intermediates are returned to the pool right away.
      GlTexture edgeVertical = pipeline.framePool.obtainTexture(scaledWidth, scaledHeight);
      GlTexture edgeBlurred = pipeline.framePool.obtainTexture(scaledWidth, scaledHeight);
      pipeline.framePool.bindTarget(edgeVertical);
      pipeline.edgeBlur.draw(vertical.textureId, 0.0F, stepY);
      pipeline.framePool.unbindTarget();
      pipeline.framePool.bindTarget(edgeBlurred);
      pipeline.edgeBlur.draw(edgeVertical.textureId, stepX, 0.0F);
      pipeline.framePool.unbindTarget();
      pipeline.framePool.recycleTexture(edgeVertical);
      pipeline.framePool.recycleTexture(vertical);
      // The sharpen pass runs at full size over softBlurred and edgeBlurred, with sample offsets
      // of offsetScale divided by the full frame size, blur alpha 0.3 and sharpen 1.0.
      GlTexture sharpened = pipeline.framePool.obtainTexture(width, height);
      pipeline.framePool.bindTarget(sharpened);
      SharpenFilter sharpen = pipeline.blendTexture;
      sharpen.blurStrength = 0.3F;
      sharpen.sharpenStrength = 1.0F;
      GLES20.glUseProgram(sharpen.programId);
      sharpen.bindTexture("inputImageTexture", softBlurred.textureId, 0);
      sharpen.bindTexture("inputImageTexture2", edgeBlurred.textureId, 1);
      GLES20.glUniform1f(sharpen.widthOffsetLocation, offsetScale / widthF);
      GLES20.glUniform1f(sharpen.heightOffsetLocation, offsetScale / heightF);
      GLES20.glUniform1f(sharpen.blurAlphaLocation, sharpen.blurStrength);
      GLES20.glUniform1f(sharpen.sharpenLocation, sharpen.sharpenStrength);
      sharpen.renderBasic();
      pipeline.framePool.unbindTarget();
      pipeline.framePool.recycleTexture(softBlurred);
      pipeline.framePool.recycleTexture(edgeBlurred);
      // this.framePool is the same pool as pipeline.framePool, because applyFaceMask assigned it
      // at the start.
      GlTexture mask = this.framePool.obtainTexture(width, height);
      this.framePool.bindTarget(mask);
      this.overlayProgram.drawMask(this.maskTexture, GlUtil.flipMatrix);
      this.framePool.unbindTarget();
      GlTexture result = this.framePool.obtainTexture(width, height);
      this.framePool.bindTarget(result);
      // Merges the input and the sharpened image through the mask at the given intensity; the
      // input is not recycled, and the caller receives the result.
      this.blendProgram.renderMerge(input.textureId, sharpened.textureId, mask.textureId, intensity);
      this.framePool.unbindTarget();
      this.framePool.recycleTexture(sharpened);
      this.framePool.recycleTexture(mask);
      return result;
   }

   /**
    * Does not release overlayProgram or framePool.
    */
   public final void release() {
      BlurPipeline pipeline = this.blurPipeline;
      pipeline.horizontalBlur.release();
      pipeline.verticalBlur.release();
      pipeline.edgeBlur.release();
      pipeline.softBlur.release();
      pipeline.blendTexture.release();
      this.blendProgram.release();
      GlMatrices.deleteTexture(this.maskTexture);
   }

   /**
    * Only the five pipeline programs receive the matrices; blendProgram and overlayProgram are not
    * updated here.
    */
   public final void updateMatrices(float[] vertexMatrix, float[] textureMatrix) {
      BlurPipeline pipeline = this.blurPipeline;
      pipeline.horizontalBlur.setMatrices(vertexMatrix, textureMatrix);
      pipeline.verticalBlur.setMatrices(vertexMatrix, textureMatrix);
      pipeline.edgeBlur.setMatrices(vertexMatrix, textureMatrix);
      pipeline.softBlur.setMatrices(vertexMatrix, textureMatrix);
      pipeline.blendTexture.setMatrices(vertexMatrix, textureMatrix);
   }
}
