/*
 * Bridges SurfaceTexture frame callbacks to the decoder's renderer. When a decoded frame reaches
 * the texture, it clears the renderer's waitingForFrame flag under frameLock and wakes every
 * thread waiting on that lock. MediaDecoder.decodeNextFrame sets the same flag to true under the
 * same lock before releasing a frame for rendering, so the two halves form a handshake. Errors,
 * including a listener that isn't a RendererCallback, are only logged.
 */
package app.export;

import android.graphics.SurfaceTexture;
import android.util.Log;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final MediaDecoder decoder;

    public FrameAvailableListener(MediaDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            MediaDecoder.DecoderListener listener = decoder.listener;
            if (listener != null) {
                RendererCallback callback = (RendererCallback) listener;
                synchronized (callback.renderer.frameLock) {
                    VideoRenderer renderer = callback.renderer;
                    renderer.waitingForFrame = false;
                    renderer.frameLock.notifyAll();
                }
            }
        } catch (Exception e) {
            Log.e("BaseDecoder", "Onframeavailable: ", e);
        }
    }
}
