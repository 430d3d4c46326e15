/*
 * Blurs a texture in two stages. The source is first copied into a texture scaled down by scale.
 * The firstPass filter then draws that copy at full size, and secondPass draws the firstPass
 * result. Each intermediate texture is recycled once the following stage has read it, so only the
 * returned texture is still held. bufferPool and scale must be set before applyDualPass, because
 * the constructor assigns neither.
 */
package app.beauty4;

import android.opengl.GLES20;

import filter.FilterRunner;
import app.skin.SkinBlurHorizontalFilter;
import app.skin.SkinBlurVerticalFilter;
import gl.texture.GlTexture;
import gl.texture.TextureRenderer;

public final class DualPassFilter {
    public SkinBlurVerticalFilter firstPass;
    public SkinBlurHorizontalFilter secondPass;
    public float scale;
    public FilterRunner copyFilter;

    public TextureRenderer bufferPool; // 纹理管理器

    public DualPassFilter() {
        if (firstPass == null) firstPass = new SkinBlurVerticalFilter();
        if (secondPass == null) secondPass = new SkinBlurHorizontalFilter();
        if (copyFilter == null) copyFilter = new FilterRunner();
    }

    public final GlTexture applyDualPass(GlTexture sourceTexture, int width, int height) {

        // Both sides are divided by scale and truncated, so scale 2 turns 1080x1920 into 540x960.
        GlTexture copyTexture = bufferPool.obtain((int) (width / this.scale), (int) (height / this.scale));
        bufferPool.bind(copyTexture);
        // Clearing to transparent black first keeps earlier contents of a reused pool texture out
        // of the copy.
        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        copyFilter.run(sourceTexture.textureId, null, null);
        bufferPool.unbind();

        GlTexture firstPassTexture = bufferPool.obtain(width, height);
        bufferPool.bind(firstPassTexture);

        GLES20.glClearColor(0.0F, 0.0F, 0.0F, 0.0F);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        firstPass.width = width;
        firstPass.height = height;
        SkinBlurVerticalFilter v = firstPass;
        final int textureId   = copyTexture.textureId;
        final int  textureType = 0;
        GLES20.glUseProgram(v.programId);
        v.bindTexture("inputImageTexture", textureId, textureType);
        v.draw();
        bufferPool.unbind();
        // copyTexture is recycled only after the firstPass draw, the last stage that reads it.
        bufferPool.recycle(copyTexture);

        GlTexture secondPassTexture = bufferPool.obtain(width, height);
        bufferPool.bind(secondPassTexture);

        secondPass.width = width;
        secondPass.height = height;
        SkinBlurHorizontalFilter h = secondPass;
        final int textureId2   = firstPassTexture.textureId;
        final int  textureType2 = 0;
        GLES20.glUseProgram(h.programId);
        h.bindTexture("inputImageTexture", textureId2, textureType2);
        h.draw();
        bufferPool.unbind();
        bufferPool.recycle(firstPassTexture);

        return secondPassTexture;
    }
}
