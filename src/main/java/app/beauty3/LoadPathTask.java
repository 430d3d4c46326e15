/*
 * Loads a video from a file path into an ExportSession and tells the session's listener whether it
 * worked. After release7 frees the previous decoder, a new VideoDecoder2 is built at the given
 * speed; two setup tasks, kinds 20 and 14, are queued for the render thread and audio output is
 * set up.
 */
package app.beauty3;

import java.util.Objects;

import app.dispatch4.TaskRunnable;

import app.video.VideoDecoder2;

public final class LoadPathTask implements Runnable {
    public final ExportSession renderer;
    public final String path;
    public final float speed;

    @Override // java.lang.Runnable
    public final void run() {
        ExportSession videoRenderer = this.renderer;
        String str = this.path;
        float f = this.speed;
        Objects.requireNonNull(videoRenderer);
        boolean success;
        try {
            videoRenderer.release7();
            videoRenderer.player = VideoDecoder2.fromPath(str, f);
            // queueDraw only queues, so both tasks run later on the render thread, in this order,
            // after run has returned.
            videoRenderer.queueDraw(new TaskRunnable(videoRenderer, 20));
            videoRenderer.queueDraw(new app.enhance.dialog.TaskRunnable(videoRenderer, 14));
            // Creates audio output only when the new player's mixer reports f() above 0.
            videoRenderer.initAudioOutput();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }
        // Read after the try block, so the listener hears about failures as well, including a
        // throw from release7.
        com.android.billingclient.api.VideoEventListener listener = videoRenderer.listener;
        if (listener != null) {
            listener.onLoaded(success);
        }
    }

    public LoadPathTask(ExportSession videoRenderer, String str, float f) {
        this.renderer = videoRenderer;
        this.path = str;
        this.speed = f;
    }
}
