/*
 * Loads a video from a content Uri into an ExportSession: it releases the current decoder with
 * release7, opens a new VideoDecoder2 through the given Context at the given speed and binds its
 * surface to the texture of the session's preStage filter. The outcome goes to the optional
 * ExportCallback.
 */
package app.beauty3;

import android.content.Context;
import android.net.Uri;

import java.util.Objects;

import app.render.ExportCallback;

import app.video.VideoDecoder2;

public final class LoadUriCallbackTask implements Runnable {
    public final ExportSession renderer;
    public final Context context;
    public final Uri uri;
    public final float speed;
    public final ExportCallback callback;

    @Override // java.lang.Runnable
    public final void run() {
        ExportSession videoRenderer = this.renderer;
        Context context = this.context;
        Uri uri = this.uri;
        float f = this.speed;
        ExportCallback callback = this.callback;
        Objects.requireNonNull(videoRenderer);
        boolean success;
        try {
            // Releasing first frees the old decoder and seek thread before player is replaced.
            videoRenderer.release7();
            videoRenderer.player = VideoDecoder2.fromUri(context, uri, f);
            // If this throws, player already holds the new decoder without a bound surface, and
            // success is false.
            videoRenderer.player.initSurface(videoRenderer.preStage().textureId);
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        // Called for failure as well as success, but only when a callback was given.
        if (callback != null) {
            callback.onFinished(success);
        }
    }

    public LoadUriCallbackTask(ExportSession videoRenderer, Context context, Uri uri, float f, ExportCallback callback) {
        this.renderer = videoRenderer;
        this.context = context;
        this.uri = uri;
        this.speed = f;
        this.callback = callback;
    }
}
