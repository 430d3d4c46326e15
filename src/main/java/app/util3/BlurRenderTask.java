/*
 * Renders one blur effect of a BlurRenderer from its source texture into a bitmap and hands it to
 * a listener. Under the renderer's lock, run chains GL passes through shared framebuffers.
 * preFilter builds a shape-masked image in bokehFrameBuffer, and verticalFilter and diagonalFilter
 * blur it in two passes. bravoFilter then mixes the original texture with both passes, and
 * programDrawer copies the result twice before the pixels are read back. The read-back bitmap
 * replaces the cached bitmap for that effect type, so each effect keeps only its latest result.
 */
package app.util3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.velnoza.enhancefox.bean.BlurShapeInfo;
import com.velnoza.enhancefox.filter.Rotation;


/**
 * 模糊效果渲染任务
 */
public final class BlurRenderTask implements Runnable {
    public final BlurRenderer renderer;
    /**
     * Chooses the shape mask (3 round, 4 line), the uType value and which cached bitmap the result
     * replaces; effect 1 also gets the portrait mask drawn on top.
     */
    public final int effectType;
    public final int width;
    public final int height;
    public final BlurRenderer.Callback2 callback;
    
    public BlurRenderTask(BlurRenderer renderer, 
                   int effectType, 
                   int width, 
                   int height,
                   BlurRenderer.Callback2 callback) {
        this.renderer = renderer;
        this.effectType = effectType;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // PassRenderTask takes this same lock, so the two tasks cannot interleave their binds and
        // draws on the shared framebuffers or their swaps of cached bitmaps.
        synchronized (renderer.lock) {
            renderer.blurMode = effectType;
            // The user setting divided by 100 is scaled by image size, with the size factor capped
            // at 20. For setting 50 on a 1080x1920 target this gives 0.5 * min(20, 19.2) = 9.6,
            // and any side of 2000 px or more hits the cap, giving 10.
            float intensity = renderer.getIntensity() / 100.0F * Math.min(20.0F, Math.max(width, height) / 100.0F);
            int type = renderer.blurMode;
            // types 3 and 4 use a shape mask (round / line)
            boolean hasShape = type == 3 || type == 4;

            // shape mask pass
            renderer.bokehFrameBuffer.bindFrameBuffer(width, height);
            GLES20.glViewport(0, 0, width, height);
            renderer.preFilter.setTexture(0, renderer.textureId);
            float sizeX = width;
            float sizeY = height;
            renderer.preFilter.setFloatArray("uSize", new float[]{sizeX, sizeY});
            renderer.preFilter.setFloat("uIndensity", intensity);
            // Softness comes from the round or line setting for types 3 and 4 and is a fixed 30
            // otherwise, divided by 100, so type 1 gets 0.3.
            renderer.preFilter.setFloat("uSmooth",
                    (type != 3 ? type != 4 ? 30 : renderer.project.projectBlur.smoothLine
                            : renderer.project.projectBlur.smoothRound) / 100.0F);
            // Every type other than 4 reads the round shape and round reverse flag, but shape
            // values reach the shader only when hasShape is true.
            BlurShapeInfo shapeInfo = type == 4 ? renderer.project.projectBlur.shapeInfoLine
                    : renderer.project.projectBlur.shapeInfoRound;
            boolean reverse = type == 4 ? renderer.project.projectBlur.reverseLine
                    : renderer.project.projectBlur.reverseRound;
            if (hasShape && shapeInfo != null) {
                PointF position = shapeInfo.position;
                if (position != null) {
                    // The center is normalized by the source bitmap size and its y is flipped for
                    // GL's bottom-up texture coordinates: position (300, 200) on a 600x800 bitmap
                    // gives (0.5, 0.75).
                    renderer.preFilter.setFloatArray("uCenter",
                            new float[]{position.x / renderer.sourceBitmap.getWidth(),
                                    1.0F - shapeInfo.position.y / renderer.sourceBitmap.getHeight()});
                }
            }
            renderer.preFilter.setFloat("uScaleX", hasShape && shapeInfo != null ? shapeInfo.scale : 0.0F);
            renderer.preFilter.setFloat("uScaleY", hasShape && shapeInfo != null ? shapeInfo.scale : 0.0F);
            // Degrees become a fraction of a turn offset by one half: 0 degrees gives 0.5 and 90
            // gives 0.75; without a shape it is 0.
            renderer.preFilter.setFloat("uRotate",
                    hasShape && shapeInfo != null ? shapeInfo.rotate / 360.0F + 0.5F : 0.0F);
            renderer.preFilter.setFloat("uDebug", 0.0F);
            renderer.preFilter.setFloat("uReverse", hasShape && reverse ? 1.0F : 0.0F);
            // Only effect 3 sends 0; every other effect, including 4, sends 1.
            renderer.preFilter.setFloat("uType", effectType == 3 ? 0.0F : 1.0F);
            renderer.preFilter.draw();
            renderer.bokehFrameBuffer.unBindFrameBuffer();

            // first blur pass
            renderer.firstPassBuffer.bindFrameBuffer(width, height);
            GLES20.glViewport(0, 0, width, height);
            renderer.verticalFilter.setTexture(0, renderer.bokehFrameBuffer.getAttachedTexture());
            renderer.verticalFilter.setFloatArray("uSize", new float[]{sizeX, sizeY});
            renderer.verticalFilter.setFloat("uIndensity", intensity);
            renderer.verticalFilter.setFloat("uAngle", 0.0F);
            renderer.verticalFilter.draw();
            renderer.firstPassBuffer.unBindFrameBuffer();

            // second blur pass
            renderer.secondPassBuffer.bindFrameBuffer(width, height);
            GLES20.glViewport(0, 0, width, height);
            renderer.diagonalFilter.setTexture(0, renderer.firstPassBuffer.getAttachedTexture());
            // This pass samples the mask from the first step as well, so bokehFrameBuffer must
            // keep that mask until after this draw.
            renderer.diagonalFilter.setTexture(1, renderer.bokehFrameBuffer.getAttachedTexture());
            renderer.diagonalFilter.setFloatArray("uSize", new float[]{sizeX, sizeY});
            renderer.diagonalFilter.setFloat("uIndensity", intensity);
            renderer.diagonalFilter.setFloat("uAngle", 0.0F);
            renderer.diagonalFilter.draw();
            renderer.secondPassBuffer.unBindFrameBuffer();

            // blend the input with both passes
            renderer.bokehFrameBuffer.bindFrameBuffer(width, height);
            GLES20.glViewport(0, 0, width, height);
            // bokehFrameBuffer can be the target again because bravoFilter does not read the mask;
            // it samples the original texture and the two pass buffers.
            renderer.bravoFilter.setTexture(0, renderer.textureId);
            renderer.bravoFilter.setTexture(1, renderer.firstPassBuffer.getAttachedTexture());
            renderer.bravoFilter.setTexture(2, renderer.secondPassBuffer.getAttachedTexture());
            renderer.bravoFilter.setFloatArray("uSize", new float[]{sizeX, sizeY});
            renderer.bravoFilter.setFloat("uIndensity", intensity);
            renderer.bravoFilter.setFloat("uAngle", 0.0F);
            renderer.bravoFilter.setRotation(Rotation.NORMAL, false);
            renderer.bravoFilter.draw();
            renderer.bokehFrameBuffer.unBindFrameBuffer();
            int blendedTexture = renderer.bokehFrameBuffer.getAttachedTexture();

            renderer.frameBuffer.bindFrameBuffer(width, height);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
            // 16640 is GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT; clearing to opaque white first
            // leaves white wherever the copy draws nothing.
            GLES20.glClear(16640);
            renderer.programDrawer.draw(null, blendedTexture);
            int copiedTexture = renderer.frameBuffer.getAttachedTexture();
            renderer.frameBuffer.unBindFrameBuffer();

            // The final draw goes into bokehFirstPassBuffer, which stays bound through the readback;
            // captureBlurredBitmap turns GL's bottom-up rows upright.
            renderer.bokehFirstPassBuffer.bindFrameBuffer(width, height);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
            GLES20.glClear(16640);
            renderer.programDrawer.draw(null, copiedTexture);

            Bitmap bitmap;
            // Effect 1 draws portraitMaskBitmap over the captured frame at the origin. It then
            // keeps a fresh copy with the frame's size and config and recycles the frame. The
            // other effects keep the captured bitmap directly.
            if (effectType == 1) {
                renderer.recycleBitmap(renderer.cachedBitmap2);
                Bitmap frame = BlurRenderer.captureBlurredBitmap(width, height);
                Canvas canvas = new Canvas(frame);
                Bitmap overlay = renderer.portraitMaskBitmap;
                if (overlay != null) {
                    canvas.drawBitmap(overlay, 0.0F, 0.0F, null);
                }
                renderer.cachedBitmap2 = Bitmap.createBitmap(frame.getWidth(), frame.getHeight(), frame.getConfig());
                new Canvas(renderer.cachedBitmap2).drawBitmap(frame, 0.0F, 0.0F, null);
                renderer.recycleBitmap(frame);
                bitmap = renderer.cachedBitmap2;
            } else if (effectType == 3) {
                // Each effect recycles its own previous result first, so a bitmap given to an
                // earlier listener becomes unusable once the same effect renders again.
                renderer.recycleBitmap(renderer.cachedBitmap4);
                bitmap = BlurRenderer.captureBlurredBitmap(width, height);
                renderer.cachedBitmap4 = bitmap;
            } else if (effectType == 4) {
                renderer.recycleBitmap(renderer.cachedBitmap5);
                bitmap = BlurRenderer.captureBlurredBitmap(width, height);
                renderer.cachedBitmap5 = bitmap;
            } else {
                renderer.recycleBitmap(renderer.cachedBitmap1);
                bitmap = BlurRenderer.captureBlurredBitmap(width, height);
                renderer.cachedBitmap1 = bitmap;
            }
            // The callback must also implement OnBitmapListener, or this cast throws
            // ClassCastException. It is invoked while renderLock is still held.
            if (callback != null) {
                ((BlurRenderer.OnBitmapListener) callback).onBitmapReady(bitmap);
            }
        }
    }
}
