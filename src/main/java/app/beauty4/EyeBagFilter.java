/*
 * Removes eye bags in five GPU stages that share one bufferPool. They are a 60%-size two-pass
 * blur, a blend of that blur with the source, three repeated eye-bag passes placed by face
 * landmarks, a mask draw, and a final merge with the source weighted by strength. Each
 * intermediate texture is recycled once the next stage has read it, leaving only the returned
 * texture. bufferPool and textureRenderer must be assigned before applyEyeBag, because the
 * constructor only loads the mask bitmap.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.graphics.PointF;

import app.asset.GlUtil;
import common.DateFormatUtils;
import app.filter3.EffectFilter;
import app.filter3.FaceMaskFilter;
import app.filter3.WrinkleFilter;
import app.gl.GlMatrices;
import app.util2.AssetLoader;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

// 眼袋消除滤镜
public final class EyeBagFilter {
    public int maskTexture;
    public FaceMaskFilter textureRenderer;        // 眼袋蒙版纹理渲染器
    public TextureRenderer bufferPool;            // 纹理管理器

    public final WrinkleFilter blurFilter = new WrinkleFilter(1);
    public final app.filter3.EyeBagFilter smoothFilter = new app.filter3.EyeBagFilter(1);
    public final app.filter3.EyeBagFilter eyeBagFilter = new app.filter3.EyeBagFilter(2);
    public final EffectFilter compositeFilter = new EffectFilter(0);

    public float[] leftBagPoints;                 // 左眼袋关键点坐标（纹理像素空间）
    public float[] rightBagPoints;                // 右眼袋关键点坐标（纹理像素空间）
    public float[] bagOffsets;                    // 左右眼袋区域半径

    public EyeBagFilter() {
        // 加载眼袋蒙版纹理
        Bitmap bitmap = AssetLoader.instance.loadBitmap("shader/texture/eyebag_mask.png");
        if (bitmap != null) {
            maskTexture = GlUtil.loadTexture(bitmap);
            bitmap.recycle();
        }
    }

    public final GlTexture applyEyeBag(final GlTexture sourceTexture, final int width, final int height, float strength, final float[] facePoints, float[] blurParams) {
        // Blur buffers keep 60% of each side, truncated, so 1080x1920 gives 648x1152. The
        // 1.5/halfH step is then 1.5 texels of the smaller buffer.
        int halfW = (int) (width  * 0.6F);
        int halfH = (int) (height * 0.6F);
        GlTexture bufferA = bufferPool.obtain(halfW, halfH);
        GlTexture bufferB = bufferPool.obtain(halfW, halfH);

        // 第1步：降采样并模糊
        bufferPool.bind(bufferA);
        blurFilter.renderBlur(sourceTexture.textureId, 0.0F, 1.5F / halfH);
        bufferPool.unbind();

        bufferPool.bind(bufferB);
        blurFilter.renderBlur(bufferA.textureId, 1.5F / halfW, 0.0F);
        bufferPool.unbind();
        bufferPool.recycle(bufferA);

        // 第2步：原图与模糊图合成（步长取 blurParams 的 0.05 倍）
        GlTexture smoothResult = bufferPool.obtain(width, height);
        bufferPool.bind(smoothResult);
        app.filter3.EyeBagFilter eyeBag = smoothFilter;
        eyeBag.imageSize[0] = width;
        eyeBag.imageSize[1] = height;
        // texelSize is 5% of blurParams, so blurParams of (20, 20) become 1.0 each.
        eyeBag.texelSize[0] = blurParams[0] * 0.05F;
        eyeBag.texelSize[1] = blurParams[1] * 0.05F;
        eyeBag.textureId1 = sourceTexture.textureId;
        eyeBag.textureId2 = bufferB.textureId;
        eyeBag.draw();
        bufferPool.unbind();
        bufferPool.recycle(bufferB);

        // 第3步：眼袋消除
        // 取74/73、77/76号关键点计算眼袋位置与半径
        PointF leftBagTop = getFacePoint(facePoints, 74);
        PointF rightBagTop = getFacePoint(facePoints, 77);
        float leftBagWidth = DateFormatUtils.distance(leftBagTop, getFacePoint(facePoints, 73));
        float rightBagWidth = DateFormatUtils.distance(rightBagTop, getFacePoint(facePoints, 76));

        // 放大坐标到纹理空间
        leftBagPoints = new float[]{leftBagTop.x * width, leftBagTop.y * height};
        rightBagPoints = new float[]{rightBagTop.x * width, rightBagTop.y * height};
        // 半径取关键点距离的一半
        bagOffsets = new float[]{(float) (leftBagWidth * 0.5) * height, (float) (rightBagWidth * 0.5) * height};

        app.filter3.EyeBagFilter eyeBag2 = eyeBagFilter;
        eyeBag2.imageSize[0] = width;
        eyeBag2.imageSize[1] = height;
        eyeBag2.leftEye = leftBagPoints;
        eyeBag2.rightEye = rightBagPoints;
        eyeBag2.radii = bagOffsets;

        // 重复3次眼袋消除
        GlTexture currentTexture = smoothResult;
        // Each pass reads currentTexture, writes a fresh texture, then recycles its input. The
        // first pass recycles smoothResult, and after the loop currentTexture holds the third
        // output.
        for (int i = 0; i < 3; i++) {
            GlTexture nextTexture = bufferPool.obtain(width, height);
            bufferPool.bind(nextTexture);
            eyeBag2.textureId1 = currentTexture.textureId;
            eyeBag2.draw();
            bufferPool.unbind();
            bufferPool.recycle(currentTexture);
            currentTexture = nextTexture;
        }

        // 第4步：叠加蒙版
        GlTexture maskedResult = bufferPool.obtain(width, height);
        bufferPool.bind(maskedResult);
        textureRenderer.drawMask(maskTexture, GlUtil.flipMatrix);
        bufferPool.unbind();

        // 第5步：按强度混合输出
        final GlTexture finalResult = bufferPool.obtain(width, height);
        bufferPool.bind(finalResult);
        compositeFilter.renderMerge(sourceTexture.textureId, currentTexture.textureId, maskedResult.textureId, strength);
        bufferPool.unbind();
        // currentTexture and maskedResult are recycled only after renderMerge has read them.
        bufferPool.recycle(currentTexture);
        bufferPool.recycle(maskedResult);

        return finalResult;
    }

    /**
     * Maps a landmark from the -1..1 range to 0..1, so x = -0.2 becomes -0.1 + 0.5 = 0.4.
     * Landmarks are interleaved x,y pairs, so index i reads elements 2i and 2i+1.
     */
    public final PointF getFacePoint(float[] landmarks, int index) {
        float x = landmarks[index * 2];
        float y = landmarks[index * 2 + 1];
        return new PointF(x * 0.5F + 0.5F, y * 0.5F + 0.5F);
    }

    /**
     * Releases the four owned filters and the mask texture. textureRenderer and bufferPool are
     * assigned from outside and are left alone.
     */
    public final void release() {
        blurFilter.release();
        smoothFilter.release();
        eyeBagFilter.release();
        compositeFilter.release();
        GlMatrices.deleteTexture(maskTexture);
    }
}
