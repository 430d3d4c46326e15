/*
 * Runs video decoding on a dedicated HandlerThread and makes each operation synchronous for the
 * caller. Every public action replaces latch with a new CountDownLatch, posts a task to the
 * DecodeHandler and waits on the latch; interruptions are swallowed. None of these methods may be
 * called from the decode thread itself, because the wait would block the looper that has to run
 * the posted task.
 */
package app.video.player;

import android.graphics.SurfaceTexture;
import android.os.HandlerThread;
import android.util.Log;

import com.velnoza.enhancefox.activity.album.MediaTaskRunnable;

import app.dispatch.DispatchRunnable;
import app.listeners.TaskRunner2;
import app.media2.TrackReader;
import app.util3.MultiTaskRunnable;

import java.util.concurrent.CountDownLatch;

public final class VideoDecoder {
    public HandlerThread decodeThread;
    public DecodeHandler handler;

    public TrackReader codecState;
    public boolean endOfStream;
    public long durationUs;
    public boolean frameDecoded = false;
    public CountDownLatch latch;

    public VideoDecoder(String videoPath, TrackReader.FrameCallback renderFrameCallback) {
        // decoder thread, handler
        decodeThread = new HandlerThread("Decode handler " + System.currentTimeMillis());
        decodeThread.start();
        handler = new DecodeHandler(decodeThread.getLooper());
        latch = new CountDownLatch(1);
        // The constructor returns only after latch is counted down, so setup has finished before
        // the object is used.
        handler.post(new DispatchRunnable(this, videoPath, renderFrameCallback, 14));
        try {
            latch.await();
        } catch (Exception e) {
        }
    }

    public boolean decodeNextFrame() {
        Log.e("VideoDecoderSimple", "decodeVideoNextBuffer: ");
        try {
            // Waits for any operation still in flight before replacing latch; frameDecoded is
            // reset so that a stale true from an earlier frame is not returned.
            if (latch != null) {
                latch.await();
            }
        } catch (Exception e) {
        }
        latch = new CountDownLatch(1);
        frameDecoded = false;
        handler.post(new TaskRunner2(this, 20));
        try {
            latch.await();
        } catch (Exception e) {
        }
        return frameDecoded;
    }

    public long getWidth() {
        // These getters return 0 while codecState is null, both before setup finishes and after it
        // is released.
        if (codecState != null) {
            return codecState.currentTime;
        }
        return 0L;
    }

    public long getHeight() {
        if (codecState != null) {
            return codecState.lowerBound;
        }
        return 0L;
    }

    public long getDurationUs() {
        if (codecState != null) {
            return codecState.firstTime;
        }
        return 0L;
    }

    public long getFrameCount() {
        if (codecState != null) {
            return codecState.upperBound;
        }
        return 0L;
    }

    public void seekTo(long timeUs) {
        Log.e("VideoDecoderSimple", "seekTo: " + timeUs);
        latch = new CountDownLatch(1);
        handler.post(new MediaTaskRunnable(this, timeUs, 3));
        try {
            latch.await();
        } catch (Exception e) {
        }
    }

    public void setFrameListener(int i, SurfaceTexture.OnFrameAvailableListener onFrameAvailableListener) {
        latch = new CountDownLatch(1);
        handler.post(new MultiTaskRunnable(this, i, onFrameAvailableListener, 1));
        try {
            latch.await();
        } catch (Exception e) {
        }
    }

}
