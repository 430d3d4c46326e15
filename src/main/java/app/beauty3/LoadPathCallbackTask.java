/*
 * Loads a video from a file path into an ExportSession: it releases the session's current decoder
 * with release7, builds a new VideoDecoder2 at the given speed and binds its surface to the
 * texture of the session's preStage filter. The outcome, true or false, goes to the optional
 * ExportCallback.
 */
package app.beauty3;

import java.util.Objects;

import app.render.ExportCallback;

import app.video.VideoDecoder2;

public final class LoadPathCallbackTask implements Runnable {
    public final ExportSession renderer;
    public final String path;
    public final float speed;
    public final ExportCallback callback;

    @Override // java.lang.Runnable
    public final void run() {
        ExportSession videoRenderer = this.renderer;
        String str = this.path;
        float f = this.speed;
        ExportCallback callback = this.callback;
        Objects.requireNonNull(videoRenderer);
        boolean success;
        try {
            // Releasing first frees the old decoder and seek thread before player is replaced.
            videoRenderer.release7();
            videoRenderer.player = VideoDecoder2.fromPath(str, f);
            // If this throws, player already holds the new decoder without a bound surface, and
            // success is false.
            videoRenderer.player.initSurface(videoRenderer.preStage().textureId);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        // The callback is optional and is told about failure as well as success.
        if (callback != null) {
            callback.onFinished(success);
        }
    }

    public LoadPathCallbackTask(ExportSession videoRenderer, String str, float f, ExportCallback callback) {
        this.renderer = videoRenderer;
        this.path = str;
        this.speed = f;
        this.callback = callback;
    }
}
