/*
 * Keeps one video decoder's frame close to a requested time, on its own thread. run() seeks to
 * zero, decodes a first frame, then waits on seekLock. Each time that lock is notified, it reads a
 * clamped target and steps the decoder forward or seeks it until its position is within
 * toleranceUs of the target. It then hands the decoder's SurfaceTexture to the renderer. release()
 * clears looping under seekLock so run() wakes and leaves, then drains and quits the decoder's
 * handler thread and drops the decoder, which both loops re-check for null.
 */
package app.video.player;

import android.os.HandlerThread;
import android.util.Log;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.gl2.VideoTextureView2;

public final class SeekThread implements Runnable {

    public VideoDecoder decoder;
    public VideoTextureView2 renderer;
    /**
     * Step tolerance in microseconds; VideoPlayer2 passes the video's frame interval, e.g.
     * 1,000,000 / 24 = 41,666 for 24 fps.
     */
    public long toleranceUs;
    public volatile boolean looping;
    public final Object seekLock = new Object();
    /**
     * Read under seekLock; run() clamps it between the decoder's getDurationUs() and endUs before
     * every step.
     */
    public volatile long seekTargetUs = -1L;
    public CountDownLatch finishLatch;
    public String videoName;
    /**
     * 结束时间
     */
    public long endUs;
    /**
     * 开始播放时间
     */
    public long startUs;

    public SeekThread(VideoDecoder decoder, VideoTextureView2 renderer, long toleranceUs, long endUs, long startUs, String name) {
        this.decoder = decoder;
        this.renderer = renderer;
        this.toleranceUs = toleranceUs;
        this.endUs = endUs;
        this.startUs = startUs;
        videoName = name;
    }

    public final void release() {
        // run() checks looping inside the same lock before it waits, so clearing and notifying
        // here cannot slip between that check and the wait; the waiting thread wakes and sees
        // false.
        synchronized (this.seekLock) {
            this.looping = false;
            this.seekLock.notifyAll();
        }
        VideoDecoder decoder = this.decoder;
        if (decoder != null) {
            // Queued decoder work is dropped so the posted task is next in line; the wait then
            // gives it up to one second on the latch it was handed before the thread is quit.
            decoder.handler.removeCallbacksAndMessages(null);
            CountDownLatch countDownLatch = new CountDownLatch(1);
            decoder.handler.post(new TaskRunnable(decoder, countDownLatch, 0));
            try {
                countDownLatch.await(1000L, TimeUnit.MILLISECONDS);
            } catch (InterruptedException ignored) {
            }
            HandlerThread decodeThread = decoder.decodeThread;
            if (decodeThread != null) {
                // quitSafely lets messages that are already due finish before the looper stops.
                decodeThread.quitSafely();
                decoder.decodeThread = null;
            }

            // run() re-reads this field after each step, so nulling it ends both of its loops.
            this.decoder = null;
        }
    }

    @Override
    public final void run() {
        this.finishLatch = new CountDownLatch(1);
        VideoDecoder decoder = this.decoder;
        if (decoder == null) {
            return;
        }
        // A first frame is decoded from time zero before looping is set and before the first wait.
        decoder.seekTo(0L);
        decodeNextFrame();
        this.looping = true;
        while (this.looping) {
            Log.e("VideoSeekLoop", "run: thread:" + Thread.currentThread().getName() + "   active  " + videoName);
            synchronized (this.seekLock) {
                try {
                    if (this.looping) {
                        this.seekLock.wait();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            if (!this.looping) {
                return;
            }
            VideoDecoder active = this.decoder;
            if (active == null) {
                break;
            }
            // These three decoder values are used as the current position and the lower and upper
            // ends of a window, all compared with targetUs in microseconds.
            long currentUs = active.getWidth();
            long lowerUs = active.getHeight();
            long upperUs = active.getFrameCount();
            long targetUs;
            synchronized (this.seekLock) {
                // Example: getDurationUs() 1,000,000, seekTargetUs 2,500,000 and endUs 2,000,000
                // give max 2,500,000, then min 2,000,000.
                targetUs = Math.min(endUs, Math.max(active.getDurationUs(), this.seekTargetUs));
            }
            if (startUs != 0) {
                Log.e("VideoSeekLoop", "run: ");
            }
            long previousUs = currentUs;
            // Example: tolerance 41,666, target 2,000,000, current 1,950,000: the gap of 50,000
            // keeps stepping; at 1,980,000 the gap of 20,000 stops it.
            while (this.looping && Math.abs(targetUs - currentUs) >= this.toleranceUs) {
                Log.e("VideoSeekLoop", "run1: thread:" + Thread.currentThread().getName() + "   active  " + videoName);
                if (startUs != 0) {
                    Log.e("VideoSeekLoop", "run: ");
                }
                VideoDecoder current = this.decoder;
                if (current == null) {
                    break;
                }
                // Inside the window, or within 160000 of its upper end, the decoder moves in small
                // steps; outside it a direct seek is used. A target after the current position
                // decodes one more frame.
                if (targetUs >= lowerUs && (targetUs <= upperUs || upperUs - currentUs <= 160000L)) {
                    if (targetUs > currentUs) {
                        try {
                            Log.e("VideoSeekLoop", "run1: decoder.decodeVideoNextBuffer()   videoName  " + videoName);
                            decodeNextFrame();
                        } catch (Exception ignored) {
                        }
                    } else {
                        // A target between the previous and the current position was passed by the
                        // last decoded frame, so that frame is shown and stepping stops instead of
                        // seeking back.
                        if (targetUs < currentUs && targetUs > previousUs) {
                            this.renderer.sendTextureUpdate(current.codecState.surfaceTexture);
                            break;
                        }
                        // Otherwise seek back to the target, unless the position already equals
                        // the window's lower end.
                        if (currentUs != lowerUs) {
                            current.seekTo(targetUs);
                            decodeNextFrame();
                        }
                    }
                } else {
                    Log.e("VideoSeekLoop", "run1: seekTo:" + targetUs + "   videoName  " + videoName);
                    VideoDecoder seekDecoder = current;
                    // Targets past the decoder's durationUs field are not sought.
                    if (targetUs <= seekDecoder.durationUs) {
                        seekDecoder.seekTo(targetUs);
                        decodeNextFrame();
                    }
                }
                VideoDecoder latest = this.decoder;
                if (latest == null) {
                    break;
                }
                long nextUs = latest.getWidth();
                lowerUs = latest.getHeight();
                upperUs = latest.getFrameCount();
                synchronized (this.seekLock) {
                    targetUs = Math.min(endUs, Math.max(latest.getDurationUs(), this.seekTargetUs));
                    // previousUs keeps the position before this step for the overshoot test above.
                    previousUs = currentUs;
                    currentUs = nextUs;
                }
            }
            // However the inner loop ended, the decoder's current SurfaceTexture is sent to the
            // renderer once here.
            VideoDecoder last = this.decoder;
            if (last != null) {
                VideoTextureView2 renderer = this.renderer;
                if (renderer != null) {
                    renderer.sendTextureUpdate(last.codecState.surfaceTexture);
                }
            }
        }
        // Reached when the outer loop ends by its condition or by the null-decoder break; the
        // return after a wake-up with looping false does not reach it.
        this.finishLatch.countDown();
    }

    //解码下一帧
    public final void decodeNextFrame() {
        // Calls the decoder's decodeNextFrame() until it returns true; any exception, including
        // the one a null decoder throws, ends the attempt silently.
        try {
            while (!this.decoder.decodeNextFrame()) {
            }
        } catch (Exception ignored) {
        }
    }
}
