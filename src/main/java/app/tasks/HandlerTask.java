package app.tasks;

import android.os.Looper;

import app.detect.video.VideoFrameDecoder;

/**
 * A step posted to a decoder's looper thread; kind picks the step. 12: after the codec is released,
 * frees the frame renderer on the thread that set it up, then ends that thread's looper.
 */
public final class HandlerTask implements Runnable {
    public final Object target;
    public final int kind;

    public HandlerTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        VideoFrameDecoder decoder = (VideoFrameDecoder) target;
        if (decoder.detector != null) {
            decoder.detector.release();
            decoder.detector = null;
        }
        Looper looper = Looper.myLooper();
        if (looper != null) {
            looper.quit();
        }
    }
}
