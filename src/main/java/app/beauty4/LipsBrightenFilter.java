/*
 * Brightens lips. The constructor fixes a tone curve on a VibranceFilter, builds monotone tangents
 * for it, then loads a lip mask. apply draws the mask, blurs the source vertically then
 * horizontally with 2-texel steps, and runs the curve shader on the source and the blur. It then
 * merges that output with the source through the mask, weighted by strength. renderer and
 * bufferPool must be assigned before apply, because the constructor sets neither.
 */
package app.beauty4;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import app.asset.GlUtil;
import app.filter.VibranceFilter;
import app.filter3.EffectFilter;
import app.filter3.FaceMaskFilter;
import app.gl.GlMatrices;
import app.util2.AssetLoader;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;
import java.nio.FloatBuffer;

// 唇部增亮滤镜，通过曲线调整提升唇部亮度
public final class LipsBrightenFilter {
    public final EffectFilter lipFilter;      // 模糊滤镜
    public final VibranceFilter curveFilter;  // 曲线调整滤镜
    public final EffectFilter blendFilter;    // 混合滤镜
    public int maskTexture;                   // 唇部蒙版纹理
    public FaceMaskFilter renderer;          // 蒙版渲染器
    public TextureRenderer bufferPool;             // 纹理管理器

    public LipsBrightenFilter() {
        // 初始化滤镜实例
        lipFilter = new EffectFilter(3);
        curveFilter = new VibranceFilter();
        blendFilter = new EffectFilter(0);

        // 曲线调整强度设为1.0
        curveFilter.intensity = 1.0F;

        // ============ 计算实际曲线输出 ============
        for (int i = 0; i < curveFilter.ysValues.length; i++) {
            // 输出 = (目标值 - 控制点) * 强度 + 控制点
            curveFilter.ysValues[i] = ((curveFilter.altYsValues[i] - curveFilter.xsValues[i]) * curveFilter.intensity)
                                       + curveFilter.xsValues[i];
        }

        // ============ 使用单调性约束重新计算导数（保证平滑） ============
        float[] dx = new float[curveFilter.xsValues.length];     // 斜率数组
        // These arrays build monotone cubic tangents: dx holds segment slopes and d1 the per-point
        // tangents. xsValues must strictly increase and have at least two points, or the divisions
        // and the [length-2] index fail. With intensity 1.0, ysValues equals altYsValues.
        float[] d1 = new float[curveFilter.xsValues.length];     // 导数数组

        // Interior tangents average the two adjacent secant slopes. With xs (0, 0.5, 1) and ys (0,
        // 0.6, 1), the slopes are 1.2 and 0.8, so d1[1] = 1.0. The two ends take their single
        // neighbour's slope, 1.2 and 0.8.
        for (int i = 0; i < curveFilter.xsValues.length - 1; i++) {
            dx[i] = (curveFilter.ysValues[i + 1] - curveFilter.ysValues[i]) /
                    (curveFilter.xsValues[i + 1] - curveFilter.xsValues[i]);
            if (i > 0) {
                d1[i] = (dx[i - 1] + dx[i]) / 2;  // 导数 = 相邻段斜率的平均值
            }
        }

        d1[0] = dx[0];
        d1[curveFilter.xsValues.length - 1] = dx[curveFilter.xsValues.length - 2];

        // 标记斜率为0的点
        int[] indexesToFix = new int[curveFilter.xsValues.length];
        int count = 0;
        // A flat segment needs zero tangents at both ends, or the cubic would bulge above or below
        // the flat value. The indices are gathered here and zeroed in the next loop.
        for (int i = 0; i < curveFilter.xsValues.length - 1; i++) {
            if (dx[i] == 0) {
                indexesToFix[count] = i;
                count++;
            }
        }

        // 在平坦区域清零导数（保证单调性）
        for (int i = 0; i < count; i++) {
            int start = indexesToFix[i];
            d1[start + 1] = 0.0f;
            d1[start] = 0.0f;
        }

        // 检查导数比例，防止过于陡峭（超过阈值就降低）
        float[] tmM0 = new float[curveFilter.xsValues.length];
        float[] tmM1 = new float[curveFilter.xsValues.length];
        float[] tmMag = new float[curveFilter.xsValues.length];

        // The ratios compare each tangent to its segment slope. In the example above they are 1
        // and 0.833, a squared sum of 1.69, within the limit. For a flat segment, dx is 0 and both
        // tangents are 0, so the ratios are NaN. The >9 test then fails and those tangents stay 0.
        for (int i = 0; i < curveFilter.xsValues.length - 1; i++) {
            tmM0[i] = d1[i] / dx[i];
            tmM1[i] = d1[i + 1] / dx[i];
            tmMag[i] = (float) Math.pow(tmM0[i], 2.0) + (float) Math.pow(tmM1[i], 2.0);
        }

        int[] indexesToFixMag = new int[curveFilter.xsValues.length];
        count = 0;
        for (int i = 0; i < curveFilter.xsValues.length - 1; i++) {
            if (tmMag[i] > 9.0f) {  // 单调性阈值：9.0（3²）
                indexesToFixMag[count] = i;
                count++;
            }
        }

        // 调整过陡的导数（防止曲线震荡）
        for (int i = 0; i < count; i++) {
            int index = indexesToFixMag[i];
            // Scaling both ratios by 3/sqrt(mag) moves them onto the circle of radius 3. Ratios 3
            // and 1 give mag 10 and factor 0.949, so the tangents become 2.85 and 0.95 times the
            // slope.
            float tmp = 3.0F / (float) Math.sqrt(tmMag[index]);
            d1[index] = tmp * tmM0[index] * dx[index];
            d1[index + 1] = tmp * tmM1[index] * dx[index];
        }

        // 将最终导数赋值给曲线
        curveFilter.msValues = d1;

        // 加载唇部增亮蒙版纹理
        Bitmap bitmap = AssetLoader.instance.loadBitmap("shader/texture/lips_brighten_mask.png");
        if (bitmap != null) {
            maskTexture = GlUtil.loadTexture(bitmap);
            bitmap.recycle();
        }
    }

    public final GlTexture apply(GlTexture sourceTexture, int width, int height, float strength) {
        // 第1步：蒙版处理
        GlTexture maskedTexture = bufferPool.obtain(width, height);
        bufferPool.bind(maskedTexture);
        renderer.drawMask(maskTexture, GlUtil.flipMatrix);
        bufferPool.unbind();

        // 第2步：唇部模糊（方向偏移=2像素）
        GlTexture blurTemp1 = bufferPool.obtain(width, height);
        GlTexture blurTemp2 = bufferPool.obtain(width, height);
        bufferPool.bind(blurTemp1);
        // The vertical step is 2 texels of the full height, 2/1920 for a 1920-pixel-high input,
        // and the horizontal pass reads that result.
        lipFilter.renderOffset(sourceTexture.textureId, 0.0F, 2.0F / height);
        bufferPool.unbind();

        bufferPool.bind(blurTemp2);
        lipFilter.renderOffset(blurTemp1.textureId, 2.0F / width, 0.0F);
        bufferPool.unbind();
        bufferPool.recycle(blurTemp1);

        // 第3步：曲线调整
        GlTexture brightenTemp = bufferPool.obtain(width, height);
        bufferPool.bind(brightenTemp);
        VibranceFilter curve = this.curveFilter;
        int sourceId = sourceTexture.textureId;
        int blurId = blurTemp2.textureId;
        FloatBuffer vertexBuffer = GlUtil.vertexBuffer;
        FloatBuffer texCoordBuffer = GlUtil.texCoordBuffer;
        // The curve pass is drawn directly: source on unit 0, blur on unit 1, and a four-vertex
        // triangle strip over the shared GlUtil buffers.
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(curve.programId);
        curve.setUniforms();
        GLES20.glVertexAttribPointer(curve.positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(curve.positionHandle);
        GLES20.glVertexAttribPointer(curve.texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(curve.texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sourceId);
        GLES20.glUniform1i(curve.textureHandle, 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, blurId);
        GLES20.glUniform1i(curve.inputImageTexture2Handle, 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(curve.positionHandle);
        GLES20.glDisableVertexAttribArray(curve.texCoordHandle);
        // Unit 1 is still the active unit here, so this clears the blur texture's binding.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        bufferPool.unbind();
        bufferPool.recycle(blurTemp2);

        // 第4步：按强度混合处理
        GlTexture finalResult = bufferPool.obtain(width, height);
        bufferPool.bind(finalResult);
        blendFilter.renderMerge(sourceTexture.textureId, brightenTemp.textureId, maskedTexture.textureId, strength);
        bufferPool.unbind();

        // brightenTemp and maskedTexture are recycled only after the merge has read them.
        bufferPool.recycle(brightenTemp);
        bufferPool.recycle(maskedTexture);

        return finalResult;
    }

    /**
     * Releases the three owned filters and the mask texture. renderer and bufferPool are left to
     * whoever assigned them.
     */
    public final void release() {
        curveFilter.release();
        lipFilter.release();
        blendFilter.release();
        GlMatrices.deleteTexture(maskTexture);
    }
}
