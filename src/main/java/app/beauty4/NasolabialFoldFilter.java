/*
 * Softens nasolabial folds, using its own GpuFilter program as the last stage. It draws a mask,
 * then blurs the source at two step sizes on a texture capped at 720 pixels. compositeFilter
 * combines the source with both blurs, and the final pass mixes the source, that result and the
 * mask by strength. setCoordinates and release pass through to the two owned helper filters.
 * blurFilter and bufferPool must be assigned before apply.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.asset.GlUtil;
import app.filter3.EffectFilter;
import app.filter3.FaceMaskFilter;
import app.filter3.GpuFilter;
import app.filter3.WrinkleFilter;
import app.util2.AssetLoader;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

// 法令纹弱化滤镜，通过双层高斯模糊+蒙版实现
public final class NasolabialFoldFilter extends GpuFilter {
    public final EffectFilter fineFilter;           // 高斯模糊滤镜
    public final WrinkleFilter compositeFilter;     // 细节保留滤镜
    public  FaceMaskFilter blurFilter;          // 蒙版渲染器
    public TextureRenderer bufferPool;                 // 纹理管理器
    public int maskTexture;                         // 法令纹蒙版纹理

    public NasolabialFoldFilter() {
        super("precision highp float;\nattribute vec4 position;\nattribute vec2 aTextureCoord;\nvarying vec2 textureCoordinate;\nuniform mat4 vertexMatrix;\nuniform mat4 textureMatrix;\nvoid main()\n{\n    gl_Position = vertexMatrix * position;\n    textureCoordinate = (textureMatrix * vec4(aTextureCoord, 0.0, 1.0)).xy;}", GpuFilter.loadBeautyShaderSource("format_fs_firm.glsl"), true);

        // The mask id starts at -1 and stays there if the bitmap cannot be loaded.
        maskTexture = -1;
        fineFilter = new EffectFilter(3);
        compositeFilter = new WrinkleFilter(0);

        Bitmap bitmap = AssetLoader.instance.loadBitmap("shader/texture/nasolabial_mask.png");
        if (bitmap != null) {
            maskTexture = GlUtil.loadTexture(bitmap);
            bitmap.recycle();
        }
    }

    /**
     * Releases the base program, both owned filters and the mask texture.
     */
    @Override
    public final void release() {
        super.release();
        fineFilter.release();
        compositeFilter.release();
        GlUtil.deleteTexture(maskTexture);
    }

    @Override
    public final void setCoordinates(float[] coordinates, float[] textureCoordinates) {
        super.setCoordinates(coordinates, textureCoordinates);
        fineFilter.setCoordinates(coordinates, textureCoordinates);
        compositeFilter.setCoordinates(coordinates, textureCoordinates);
    }

    public final GlTexture apply(final GlTexture sourceTexture, int width, int height, float strength) {
        GlTexture bufferA1 = bufferPool.obtain(width, height);
        bufferPool.bind(bufferA1);

        // 第1步：生成蒙版
        blurFilter.drawMask(maskTexture, GlUtil.flipMatrix);
        bufferPool.unbind();

        // 第2步：双层高斯模糊（半径0.5和3.0）
        GlTexture sourceTexture2 = blurDownscaled(sourceTexture, width, height, 0.5F);
        GlTexture sourceTexture3 = blurDownscaled(sourceTexture, width, height, 3.0F);

        // 第3步：细节保留计算
        GlTexture bufferA2 = bufferPool.obtain(width, height);
        bufferPool.bind(bufferA2);

        GpuFilter gpuFilter = this.compositeFilter;
        final int textureId   = sourceTexture.textureId;
        final int textureId2  = sourceTexture2.textureId;
        final int textureId3  = sourceTexture3.textureId;
        GLES20.glUseProgram(gpuFilter.programId);
        gpuFilter.bindTexture("inputImageTexture", textureId, 0);
        gpuFilter.bindTexture("inputImageTexture2", textureId2, 1);
        gpuFilter.bindTexture("inputImageTexture3", textureId3, 2);
        gpuFilter.draw();
        bufferPool.unbind();
        // The two blurred textures are recycled right after compositeFilter reads them, while
        // bufferA1, the mask, is still needed by the final pass.
        bufferPool.recycle(sourceTexture2);
        bufferPool.recycle(sourceTexture3);

        // 第4步：按强度最终结合
        GlTexture bufferA = bufferPool.obtain(width, height);
        bufferPool.bind(bufferA);

        final int textureId4   = sourceTexture.textureId;
        final int textureId5   = bufferA2.textureId;
        final int textureId6   = bufferA1.textureId;
        GLES20.glUseProgram(this.programId);
        // Unit 0 takes the source, unit 1 the composite result and unit 2 the mask, under the
        // sampler names this program's shader uses.
        bindTexture("inputImageTexture", textureId4, 0);
        bindTexture("fineTexture", textureId5, 1);
        bindTexture("maskTexture", textureId6, 2);
        setUniform("strength", "1f", strength);
        draw();
        bufferPool.unbind();
        bufferPool.recycle(bufferA1);
        bufferPool.recycle(bufferA2);

        return bufferA;
    }

    public final GlTexture blurDownscaled(GlTexture alphaTexture, int width, int height, float blurRadius) {
        // Only the longer side is capped. 1080x1920 gives factor 720/1920 = 0.375 and a 405x720
        // buffer, while 640x480 keeps factor 1.0.
        float maxDimension = Math.max(width, height);
        float scaleFactor;
        if (maxDimension > 720.0f) {  // 最大边超过720像素时缩小处理
            scaleFactor = 720.0F / maxDimension;
        } else {
            scaleFactor = 1.0F;
        }

        // 计算缩放后尺寸
        int w = (int) (width * scaleFactor);
        int h = (int) (height * scaleFactor);

        GlTexture bufferA = bufferPool.obtain(w, h);
        GlTexture bufferB = bufferPool.obtain(w, h);

        // 第一步：垂直方向模糊（使用传入的模糊半径）
        bufferPool.bind(bufferA);
        // The step is blurRadius texels of the scaled size, so 3.0 at h = 720 gives 3/720. The
        // division is done in float because blurRadius is a float.
        fineFilter.renderOffset(alphaTexture.textureId, 0.0F, blurRadius / h);
        bufferPool.unbind();

        // 第二步：水平方向模糊
        bufferPool.bind(bufferB);
        fineFilter.renderOffset(bufferA.textureId, blurRadius / w, 0.0F);
        bufferPool.unbind();

        bufferPool.recycle(bufferA);
        // bufferB goes back to the caller, which must recycle it after use, as apply does.
        return bufferB;
    }
}
