/*
 * Adjusts matte and highlight on a face. A quarter-size texel-step pass over the source is
 * smoothed twice by the FilterPipeline. The edge pass then mixes the source with all three reduced
 * textures under the two intensities. Its result is merged with the source through a face mask at
 * full weight. Textures from filterGroup.framebufferPool and from bufferPool are each recycled
 * into the pool they came from. renderer and bufferPool must be assigned before apply.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.asset.GlUtil;
import app.filter3.EffectFilter;
import app.filter3.FaceMaskFilter;
import app.filter3.GpuFilter;
import app.filter4.FilterPipeline;
import app.filter4.TexelStepFilter;
import app.util2.AssetLoader;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

// 面部蒙版滤镜：调整哑光与高光强度
public final class FaceMaskFilter2 {
     public FaceMaskFilter renderer;          // 蒙版渲染器
     public TextureRenderer bufferPool; // 纹理管理器
     public int maskTexture = -1;             // 蒙版纹理ID
     public final FilterPipeline filterGroup = new FilterPipeline();
     public final EffectFilter blendFilter = new EffectFilter(0);

    public FaceMaskFilter2() {
        Bitmap bitmap = AssetLoader.instance.loadBitmap("shader/texture/face_mask_6.png");
        if (bitmap != null) {
            maskTexture = GlUtil.loadTexture(bitmap);
            bitmap.recycle();
        }
    }

    public final GlTexture apply(GlTexture sourceTexture, int width, int height, float matteIntensity, float highlightIntensity) {
        // 第1步：将图片缩小四倍进行预处理
        int reductionFactor = 4;
        // Integer division truncates, so 1080x1920 becomes 270x480 and the texel step uploaded
        // below is 1/270 by 1/480.
        int w = width / reductionFactor;
        int h = height / reductionFactor;
        GlTexture prepassTexture = filterGroup.framebufferPool.obtain(w, h);
        filterGroup.framebufferPool.bind(prepassTexture);
        TexelStepFilter texelStepPass = filterGroup.texelStepPass;
        GLES20.glUseProgram(texelStepPass.programId);
        texelStepPass.bindTexture("inputImageTexture", sourceTexture.textureId, 0);
        GLES20.glUniform2f(texelStepPass.texelStepLocation, 1.0F / w, 1.0F / h);
        texelStepPass.draw();
        filterGroup.framebufferPool.unbind();

        // 第2步：两次平滑后与原图合成
        GlTexture smoothedPrepass = filterGroup.smoothTexture(prepassTexture, w, h);
        GlTexture smoothedTwice = filterGroup.smoothTexture(smoothedPrepass, w, h);
        GlTexture highlightTexture = filterGroup.framebufferPool.obtain(width, height);
        filterGroup.framebufferPool.bind(highlightTexture);
        GpuFilter edgePass = filterGroup.edgePass;
        final int textureId1    = sourceTexture.textureId;
        final int textureId2    = prepassTexture.textureId;
        final int textureId3    = smoothedPrepass.textureId;
        final int textureId4    = smoothedTwice.textureId;
        GLES20.glUseProgram(edgePass.programId);
        // Texture units 0 to 3 carry the source, the prepass and the two smoothed textures, in the
        // order of the shader's sampler names.
        edgePass.bindTexture("inputImageTexture", textureId1, 0);
        edgePass.bindTexture("inputImageTexture2", textureId2, 1);
        edgePass.bindTexture("inputImageTexture3", textureId3, 2);
        edgePass.bindTexture("inputImageTexture4", textureId4, 3);
        // matteIntensity and highlightIntensity reach the shader only here, because the final
        // merge uses a fixed weight of 1.0.
        edgePass.setUniform("matteIntensity", "1f", matteIntensity);
        edgePass.setUniform("highlightIntensity", "1f", highlightIntensity);
        edgePass.draw();
        filterGroup.framebufferPool.unbind();

        filterGroup.framebufferPool.recycle(prepassTexture);
        filterGroup.framebufferPool.recycle(smoothedPrepass);
        filterGroup.framebufferPool.recycle(smoothedTwice);

        // 第3步：蒙版处理
        GlTexture maskedHighlight = bufferPool.obtain(width, height);
        bufferPool.bind(maskedHighlight);
        renderer.drawMask(maskTexture, GlUtil.flipMatrix);
        bufferPool.unbind();

        // 第4步：最终结合
        GlTexture finalResult = bufferPool.obtain(width, height);
        bufferPool.bind(finalResult);
        blendFilter.renderMerge(sourceTexture.textureId, highlightTexture.textureId, maskedHighlight.textureId, 1.0F);
        bufferPool.unbind();
        bufferPool.recycle(maskedHighlight);
        // highlightTexture came from filterGroup's pool, so it is recycled there, after the merge
        // has read it.
        filterGroup.framebufferPool.recycle(highlightTexture);

        return finalResult;
    }

    /**
     * Releases each pipeline pass, the blend filter and the mask texture. renderer and bufferPool
     * are assigned from outside and are left alone.
     */
    public final void release() {
        filterGroup.horizontalBlur.release();
        filterGroup.texelStepPass.release();
        filterGroup.blurPass.release();
        filterGroup.epsPass.release();
        filterGroup.mixPass.release();
        filterGroup.blendPass.release();
        filterGroup.edgePass.release();
        blendFilter.release();
        GlUtil.deleteTexture(maskTexture);
    }

    /**
     * Forwards the same vertex and texture coordinates to the seven pipeline passes, so they all
     * draw the same geometry.
     */
    public final void updatePoints(float[] coords, float[] textureCoords) {
        filterGroup.horizontalBlur.setCoordinates(coords, textureCoords);
        filterGroup.texelStepPass.setCoordinates(coords, textureCoords);
        filterGroup.blurPass.setCoordinates(coords, textureCoords);
        filterGroup.epsPass.setCoordinates(coords, textureCoords);
        filterGroup.mixPass.setCoordinates(coords, textureCoords);
        filterGroup.blendPass.setCoordinates(coords, textureCoords);
        filterGroup.edgePass.setCoordinates(coords, textureCoords);
    }
}
