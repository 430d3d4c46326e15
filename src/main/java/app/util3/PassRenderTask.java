/*
 * Runs one radius-blur pass over a BlurRenderer's source texture and reads the result back for a
 * listener. Under the renderer lock it draws radiusBlurFilter into frameBuffer, copies that
 * texture onto a white-cleared bokehFirstPassBuffer and captures it into cachedBitmap3.
 */
package app.util3;

import android.graphics.Bitmap;
import android.opengl.GLES20;


/**
 * 单个滤镜通道渲染任务
 */
public final class PassRenderTask implements Runnable {
    public final BlurRenderer renderer;
    public final int width;
    public final int height;
    public final BlurRenderer.Callback2 callback;
    
    public PassRenderTask(BlurRenderer renderer, 
                   int width, 
                   int height,
                   BlurRenderer.Callback2 callback) {
        this.renderer = renderer;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // BlurRenderTask takes the same lock and binds the same two framebuffers, so the tasks run
        // one after the other.
        synchronized (renderer.lock) {
            renderer.frameBuffer.bindFrameBuffer(width, height);
            GLES20.glViewport(0, 0, width, height);
            renderer.radiusBlurFilter.draw(renderer.textureId);
            int attachedTexture = renderer.frameBuffer.getAttachedTexture();
            renderer.frameBuffer.unBindFrameBuffer();
            renderer.bokehFirstPassBuffer.bindFrameBuffer(width, height);
            GLES20.glViewport(0, 0, width, height);
            GLES20.glClearColor(1.0F, 1.0F, 1.0F, 1.0F);
            // Clears color and depth to opaque white before the copy.
            GLES20.glClear(16640);
            renderer.programDrawer.draw(null, attachedTexture);
            // The previous passResult is recycled before it is replaced. The callback must
            // implement OnBitmapListener, and it runs under the lock.
            renderer.recycleBitmap(renderer.cachedBitmap3);
            Bitmap bitmap = renderer.cachedBitmap3 = BlurRenderer.captureBlurredBitmap(width, height);
            if (callback != null) {
                ((BlurRenderer.OnBitmapListener) callback).onBitmapReady(bitmap);
            }
        }
    }
}
