/*
 * Renders video content into a cached GPU texture once, then draws that texture onto a requested
 * area with a perspective projection on every call. render first checks the cache texture against
 * the width and height set through setSize, obtaining or replacing it from the TexFboPool, then
 * draws the exporter's source and its non-pass-through effects into it. While renderCacheValid
 * stays true that content step is skipped and only the cached texture is sampled onto the
 * drawTarget quad through filterChain. setSize is the only shown path that invalidates the cache;
 * the instance must also be an Exporter, since render casts itself to one.
 */
package app.render3;

import android.opengl.GLES20;
import android.opengl.Matrix;
import android.support.v4.media.session.BuilderAppends;
import android.util.Log;

import androidx.annotation.NonNull;

import common.DateFormatUtils;

import gl.GlTexture;
import gl.GlTexture2;
import gl.MatrixHolder;
import gl.VideoFrame;

import fbo.pool.PlayerSession;
import fbo.pool.TexFboPool;

import app.gpu.filter.AntiAliasedFilter;
import app.gpu.filter.TileSampleFilter;

import graphics.Area;
import graphics.Size2;

import app.draw.TexCoordQuad;
import app.draw.VertexQuad;

import exporter.ExportTask;
import pipeline.Exporter;

import effect.BaseEffect;

import gl.GlUtil;

/**
 * 1.CachedRenderer有一个Target作为缓存端，类似于FBO;
 * 2.渲染绘制首先将当前的内容渲染到缓存Target中;
 * 3.后续的更新，只需简单的将缓存Target的内容采样到目标即可;
 * 4.修改画幅会导致缓存无效;
 */
public class CachedRenderer implements app.render.RenderOwner {

    public final String logTag = this.getClass().getSimpleName();

    /**
     * Cast to TexFboPool wherever textures are obtained or recycled, so it must be that type at
     * runtime.
     */
    public PlayerSession targetFactory;

    public float width;
    public float height;
    /**
     * Means the cache texture's size must be rechecked against width and height before use.
     */
    public boolean cacheDirty = true;
    /**
     * Means the cache already holds current content, so render skips straight to sampling it.
     */
    public boolean renderCacheValid = false;
    public GlTexture renderCache;

    public final AntiAliasedFilter filterChain = new AntiAliasedFilter();
    public final TileSampleFilter tileFilter = new TileSampleFilter();
    /**
     * Scratch matrices reused on every render call, so concurrent renders on one instance would
     * overwrite each other.
     */
    public final float[] modelMatrix;
    public final float[] viewMatrix;
    public final float[] projectionMatrix;

    public CachedRenderer(@NonNull PlayerSession poo) {
        new Area();
        modelMatrix = new float[16];
        viewMatrix = new float[16];
        projectionMatrix = new float[16];
        this.targetFactory = poo;
    }

    /**
     * 缓存有效时不会重新渲染内容，而是直接使用上一次渲染到缓存中的结果。
     *
     * @param inputFrame 绘制输出的目标，为 null 时使用自身尺寸
     * @param drawTarget 绘制区域
     */
    public final void render(VideoFrame inputFrame, Area drawTarget) {
        long stC = System.currentTimeMillis();
        {
            if (!renderCacheValid) {
                // An existing cache texture that failed to initialize aborts the call with an
                // exception rather than drawing from it.
                if (renderCache != null && !renderCache.isInitialized()) {
                    throw new IllegalStateException("checkAndInitRenderCache: frame buffer init fail.");
                }

                boolean usable = true;
                if (renderCache == null || cacheDirty) {

                    int maxGLTextureSize = GlUtil.getMaxTextureSize(true);
                    double ratio = width * 1.0 / height;
                    int expectedArea = com.google.android.play.core.assetpacks.StatFlags.capToUhd(Math.round(width * height));
                    // Keeps the aspect ratio while fitting the (possibly capped) area: for
                    // 2000x1000, ratio 2 and area 2000000 give acquireH = sqrt(1000000) = 1000 and
                    // acquireW = 2000.
                    float acquireH = (int) Math.sqrt(expectedArea / ratio);
                    float acquireW = (int) (acquireH * ratio);
                    // The longer side is clamped to the GPU limit and the other side rescaled;
                    // with a limit of 4096 and ratio 2, acquireW 8000 becomes 4096 and acquireH
                    // 2048.
                    if (acquireW >= acquireH && acquireW > maxGLTextureSize) {
                        acquireW = maxGLTextureSize;
                        acquireH = (int) (acquireW / ratio);
                    } else if (acquireH >= acquireW && acquireH > maxGLTextureSize) {
                        acquireH = maxGLTextureSize;
                        acquireW = (int) (acquireH * ratio);
                    }

                    // After clamping this catches sizes still too large, while the next branch
                    // rejects zero or negative sizes, such as a NaN ratio cast to 0.
                    if (acquireW > maxGLTextureSize || acquireH > maxGLTextureSize) {
                        BuilderAppends.appendAndLogError(new StringBuilder().append("checkAndInitRenderCache: acquireW->").append(acquireW)
                                .append("acquireH->").append(acquireH).append(" maxGLTextureSize->"),
                                maxGLTextureSize, logTag);
                        usable = false;
                    } else if (acquireW <= 0 || acquireH <= 0) {
                        Log.e(logTag, "checkAndInitRenderCache: w->" + acquireW + " h->" + acquireH);
                        usable = false;
                    } else if (renderCache == null) {
                        renderCache = ((TexFboPool) targetFactory).obtain(1, Math.round(acquireW),
                                Math.round(acquireH), null + " checkAndInitRenderCache 000");
                        if (renderCache == null) {
                            Log.e(logTag, "checkAndInitRenderCache: create renderCache failed.");
                            usable = false;
                        } else {
                            cacheDirty = false;
                        }
                    } else if (com.google.android.play.core.assetpacks.StatFlags.capToUhd(renderCache.getWidth()) != expectedArea
                            || Math.abs(renderCache.getAspect() - ratio) > 0.01) {
                        ((TexFboPool) targetFactory).recycle(renderCache);
                        renderCache = null;
                        renderCache = ((TexFboPool) targetFactory).obtain(1, Math.round(acquireW),
                                Math.round(acquireH), null + " checkAndInitRenderCache 222");
                        if (renderCache == null) {
                            Log.e(logTag, "checkAndInitRenderCache: create renderCache failed 2.");
                            usable = false;
                        } else {
                            cacheDirty = false;
                        }
                    } else {
                        cacheDirty = false;
                    }

                }

                // A failure leaves renderCacheValid false so the next call retries, but an older
                // cache texture, if still held, is drawn below.
                if (!usable) {
                    Log.e(logTag, "renderAtCache: init render cache fail.");
                    renderCacheValid = false;
                } else {
                    long stD = System.currentTimeMillis();
                    renderCache.bind();

                    GlUtil.bindFramebuffer(0);
                    renderCache.unbind();

                    // 将内容渲染到缓存Target，再依次应用未跳过的效果，最后一个效果输出到缓存Target
                    PlayerSession factory = targetFactory;
                    VideoFrame target = renderCache;
                    // Requires this object to be an Exporter subclass; otherwise the cast throws
                    // ClassCastException.
                    Exporter exporter = (Exporter) this;
                    DateFormatUtils.execute(null, new ExportTask(exporter, 0));
                    int targetWidth = target.width();
                    int targetHeight = target.height();
                    int activeCount = 0;
                    // Counting active effects first lets the loop below know which effect is last,
                    // so that one writes straight into the cache.
                    for (BaseEffect op : exporter.effects) {
                        if (!op.isPassThrough()) {
                            activeCount++;
                        }
                    }
                    // With no active effects the source draws directly into the cache, avoiding
                    // any pooled intermediate.
                    if (activeCount == 0) {
                        exporter.source.draw(target);
                    } else {
                        TexFboPool pool = (TexFboPool) factory;
                        GlTexture source = pool.obtain(1, targetWidth, targetHeight, "null onRender srcETarget");
                        exporter.source.draw(source);
                        int size = exporter.effects.size();
                        int applied = 0;
                        // Each active effect reads the previous texture and writes a fresh pooled
                        // one, recycling the input right after; e.g. three effects with the middle
                        // one pass-through give activeCount 2, the first writes to next and the
                        // third writes to the cache.
                        for (int i = 0; i < size && applied < activeCount; i++) {
                            BaseEffect op = exporter.effects.get(i);
                            if (!op.isPassThrough()) {
                                if (applied == activeCount - 1) {
                                    op.render(pool, target, source.getTexture2());
                                    pool.recycle(source);
                                } else {
                                    GlTexture next = pool.obtain(1, targetWidth, targetHeight, "null onRender oeTarget");
                                    op.render(pool, next, source.getTexture2());
                                    pool.recycle(source);
                                    source = next;
                                }
                                applied++;
                            }
                        }
                    }
                    renderCacheValid = true;
                }
            }
        }

        // Only reached without a texture when none was ever obtained; nothing is drawn then.
        if (renderCache == null) {
            return;
        }
        GlTexture2 cachedTarget = renderCache.getTexture2();
        Size2 cachedSize = cachedTarget.size;
        float cachedTargetWidth = cachedSize.width;
        float cachedTargetHeight = cachedSize.height;

        {
            final float px = drawTarget.x;
            final float py = drawTarget.y;
            final float width = drawTarget.width;
            final float height = drawTarget.height;

            float degree = 0f;
            float skewDegree = 0;
            float skewDegree2 = 0;

            // pivot 为绘制区域中心
            float pivotX = px + width / 2;
            float pivotY = py + height / 2;

            // With no input frame the projection uses this renderer's own width and height.
            final int projectionWidth = inputFrame == null ? Math.round(this.width) : inputFrame.width();
            final int projectionHeight = inputFrame == null ? Math.round(this.height) : inputFrame.height();
            final float aspectRatio = projectionWidth * 1.0f / projectionHeight;

            // 顶点和纹理坐标更新
            filterChain.init();
            filterChain.beginDraw();


            filterChain.textureMatrixHolder.reset();

            VertexQuad vQuad = filterChain.vertices;
            final float[] vertexData = vQuad.vertexData;
            // Four corners with w = 1, in the order left-bottom edge (y + height), left-top,
            // right-bottom, right-top, in the same units as drawTarget.
            vertexData[0] = px;
            vertexData[1] = py + height;
            vertexData[2] = 0;      //z轴设置为0
            vertexData[3] = 1;

            vertexData[4] = px;
            vertexData[5] = py;
            vertexData[6] = 0;
            vertexData[7] = 1;

            vertexData[8] = px + width;
            vertexData[9] = py + height;
            vertexData[10] = 0;
            vertexData[11] = 1;

            vertexData[12] = px + width;
            vertexData[13] = py;
            vertexData[14] = 0;
            vertexData[15] = 1;

            vQuad.vertexBuffer.put(vertexData).position(0);

            final TexCoordQuad coordBuffer = filterChain.coordBuffer;

            final float novW = cachedTargetWidth;
            final float novH = cachedTargetHeight;

            coordBuffer.setQuad(cachedTargetWidth, cachedTargetHeight, 0, 0, novW,
                    novH, 0, novW / 2, novH / 2);

            // MVP 矩阵更新
            final int MATRIX_SIZE = 16;
            final MatrixHolder mixHolder = filterChain.vertexMatrixHolder;
            mixHolder.reset();

            // 模型矩阵
            Matrix.setIdentityM(modelMatrix, 0);

            // 先进行缩放翻转 Y 轴以匹配 OpenGL 坐标系
            Matrix.scaleM(modelMatrix, 0, 1, -1, 1);
            // 将中心平移到原点
            Matrix.translateM(modelMatrix, 0, -projectionWidth / 2f, -projectionHeight / 2f, 0);

            // Z轴旋转
            Matrix.translateM(modelMatrix, 0, pivotX, pivotY, 0);
            Matrix.rotateM(modelMatrix, 0, degree, 0, 0, 1);
            Matrix.translateM(modelMatrix, 0, -pivotX, -pivotY, 0);

            // Y轴翻转
            Matrix.translateM(modelMatrix, 0, 0, pivotY, 0);
            Matrix.rotateM(modelMatrix, 0, 0, 1, 0, 0);
            Matrix.translateM(modelMatrix, 0, 0, -pivotY, -0);

            // X轴翻转
            Matrix.translateM(modelMatrix, 0, pivotX, 0, 0);
            Matrix.rotateM(modelMatrix, 0, 0, 0, 1, 0);
            Matrix.translateM(modelMatrix, 0, -pivotX, 0, -0);

            // 倾斜变换
            if (Math.abs(skewDegree) > 0.01f || Math.abs(skewDegree2) > 0.01f) {
                final float skewRadians = (float) (skewDegree * Math.PI);
                final float skewRadians2 = (float) (skewDegree2 * Math.PI);
                final float skewXFactor = (float) Math.tan(skewRadians);
                final float skewYFactor = (float) Math.tan(skewRadians2);

                final float[] m = modelMatrix;
                float[][] matrices = MatrixHolder.matrices;
                Matrix.setIdentityM(matrices[0], 0);
                matrices[0][1] = skewXFactor;
                matrices[0][4] = skewYFactor;

                Matrix.translateM(m, 0, pivotX, pivotY, 0);
                System.arraycopy(m, 0, matrices[3], 0, MATRIX_SIZE);
                Matrix.multiplyMM(m, 0, matrices[3], 0, matrices[0], 0);
                Matrix.translateM(m, 0, -pivotX, -pivotY, 0);
            }

            mixHolder.set(modelMatrix);

            final float fovyDegree = 45f;
            final float zNear = 0;
            // Places the camera so a 45 degree field of view spans exactly projectionHeight at z =
            // 0; for height 1080 this gives 540 / tan(22.5 degrees), about 1303.7.
            final float zFar = (float) (projectionHeight / 2f / Math.tan(Math.toRadians(fovyDegree / 2)));

            // 视图矩阵
            Matrix.setLookAtM(viewMatrix, 0,
                    0, 0, zFar,
                    0, 0, -1,
                    0, 1, 0);

            mixHolder.set(viewMatrix);

            // 投影矩阵
            Matrix.setIdentityM(projectionMatrix, 0);
            // The far plane at twice the camera distance keeps the z = 0 quad inside the view
            // volume.
            Matrix.perspectiveM(projectionMatrix, 0, fovyDegree, aspectRatio, zNear, zFar * 2);
            mixHolder.set(projectionMatrix);


            filterChain.opacity = 1;
            filterChain.enableBlend = false;
            // Output size and texture must be set before draw, which samples the cached texture
            // into inputFrame.
            filterChain.onOutputSizeChanged(projectionWidth, projectionHeight);
            // 执行绘制
            filterChain.setTexture("inputImageTexture", cachedTarget);
            filterChain.draw(inputFrame);
            // Unbinding the program leaves no shader active for GL code that runs after this draw.
            GLES20.glUseProgram(0);

        }
    }

    public final void setSize(float width, float height) {
        // Each dimension that differs by at least 1e-6 marks the cache dirty and invalid, so the
        // next render resizes and refills it.
        if (!(Math.abs(this.width - width) < 1e-06f)) {
            this.width = width;
            cacheDirty = true;
            renderCacheValid = false;
        }

        if (!(Math.abs(this.height - height) < 1e-06f)) {
            this.height = height;
            cacheDirty = true;
            renderCacheValid = false;
        }
    }

    @Override
    public final String toString() {
        // Only renderCacheValid varies; the other reported fields are constants.
        return "" + this.getClass().getSimpleName() + "{" +
                "debugName='" + (String) null + '\'' +
                ", visible=" + true +
                ", renderCacheValid=" + renderCacheValid +
                ", tag=" + null +
                '}';
    }
}
