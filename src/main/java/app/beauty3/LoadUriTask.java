/*
 * Loads a video from a content Uri into an ExportSession and reports to the session's listener.
 * After release7 frees the previous decoder, a new VideoDecoder2 is opened through the given
 * Context at the given speed; two setup tasks, kinds 20 and 14, are queued for the render thread
 * and audio output is set up.
 */
package app.beauty3;

import android.content.Context;
import android.net.Uri;

import java.util.Objects;

import app.dispatch4.TaskRunnable;

import app.video.VideoDecoder2;

public final class LoadUriTask implements Runnable {
    public final ExportSession renderer;
    public final Context context;
    public final Uri uri;
    public final float speed;

    @Override // java.lang.Runnable
    public final void run() {
        ExportSession videoRenderer = this.renderer;
        Context context = this.context;
        Uri uri = this.uri;
        float f = this.speed;
        Objects.requireNonNull(videoRenderer);
        boolean success;
        try {
            videoRenderer.release7();
            videoRenderer.player = VideoDecoder2.fromUri(context, uri, f);
            // queueDraw requests no render, so both tasks wait on the render thread and run in
            // this order after run has returned.
            videoRenderer.queueDraw(new TaskRunnable(videoRenderer, 20));
            videoRenderer.queueDraw(new app.enhance.dialog.TaskRunnable(videoRenderer, 14));
            // Creates audio output only when the new player's mixer reports f() above 0; its own
            // errors are logged there and do not fail the load.
            videoRenderer.initAudioOutput();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        // Read after the try block, so the listener also learns of failures, including a throw
        // from release7 or opening the Uri.
        com.android.billingclient.api.VideoEventListener listener = videoRenderer.listener;
        if (listener != null) {
            listener.onLoaded(success);
        }
    }

    public LoadUriTask(ExportSession videoRenderer, Context context, Uri uri, float f) {
        this.renderer = videoRenderer;
        this.context = context;
        this.uri = uri;
        this.speed = f;
    }
}
