/*
 * Drives a MediaCodec decoder and MediaExtractor for a video file on a dedicated looper thread,
 * with helpers for the detection results. The constructor runs setupDecoder on the caller's thread
 * and then starts run, which creates the handler, sets up the renderer and posts the first task
 * before looping. postFrameTask reschedules frame work, and releaseCodec frees the codec and
 * extractor and posts a final task to the looper thread. The shared released flag stops both reset
 * and postFrameTask from scheduling more work.
 */
package app.detect.video;

import android.app.Activity;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.Size;

import com.applovin.exoplayer2.j.DetectBeanComparator;
import com.prilaren.prettyo.bean.DetectBean;
import com.prilaren.prettyo.detect.video.DetectDataUtils;
import com.prilaren.prettyo.detect.video.GlFrameRenderer;

import app.util2.MemoryUtils;
import app.util2.ThreadUtils;
import app.dispatch4.TaskRunnable;
import app.video.export.SwitchTask;
import app.portrait.PortraitCache;
import app.tasks.HandlerTask;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class VideoFrameDecoder extends com.android.billingclient.api.VideoEventListener implements Runnable {
    public final Object lock = new Object();
    public int sourceWidth;
    public int sourceHeight;
    public int frameWidth;
    public int frameHeight;
    public long durationUs;
    public Activity activity;
    public GlFrameRenderer detector;
    public ArrayList<DetectBean> beans;

    public ParcelFileDescriptor fileDescriptor;
    public MediaExtractor extractor;

    public boolean released = false;
    public boolean prepared = false;
    public boolean firstFrame = true;
    public boolean seeking = false;
    public boolean finished;
    public boolean running;
    public boolean detecting;
    public boolean frameReady;
    public int frameCount;
    public MediaCodec decoder;
    public long timestampUs;
    public long startTimeUs;
    public int rotation;
    public int decodedFrames;
    public String path;
    public boolean cancelled = false;
    public int videoTrackIndex;
    public int audioTrackIndex;
    public Handler handler;
    public volatile boolean active = true;
    public FrameListener listener;
    public DetectBean currentBean;
    public long seekTimeUs = -1L;
    public long lastSeekUs = -1L;
    public long lastPtsUs = -1L;
    /** Time of the final frame when the first pass missed it; the second pass runs up to it. */
    public long lastFrameUs = -1L;
    public int frameRate = 24;
    public long currentTimeUs;
    public int frameIndex;

    public interface FrameListener {
        void onFailure();

        void onComplete();

        void onProgress(int progress);

        void onFrame(long timeUs);

        void onCancel();
    }

    /**
     * setupDecoder runs here, before the worker thread exists, so handler is still null and any
     * postFrameTask call made during it uses the 300 ms delay.
     */
    public VideoFrameDecoder(String videoPath) {
        this.path = videoPath;
        detector = new GlFrameRenderer();
        setupDecoder();
        Thread thread = new Thread(this);
        thread.start();
    }

    public void setupDecoder() {
        throw null;
    }

    public void startDecode() {
        throw null;
    }

    public void decodeNext() {
        throw null;
    }

    /**
     * released is set first so that no further frame tasks are scheduled even if a later step
     * throws. stop has its own try so that release still runs when stopping fails. Fields are
     * nulled, so a second call skips them.
     */
    public void releaseCodec() {
        try {
            released = true;
            if (decoder != null) {
                try {
                    decoder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                decoder.release();
                decoder = null;
            }
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
            if (detector != null) {
                if (handler != null) {
                    handler.post(new HandlerTask(this, 12));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void run() {
        try {
            // Looper.prepare must come before new Handler(), which binds to the current thread's
            // looper and throws without one.
            Looper.prepare();

            handler = new Handler();

            detector.setup();
            handler.post(new TaskRunnable(this, 17));

            // Blocks here, running tasks posted to handler; an exception from setup or from a task
            // run by the loop is caught below and reported through notifyFailure.
            Looper.loop();
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure();
        }
    }

    /**
     * When no frame is ready yet, firstFrame is cleared before the flags are reset and the next
     * frame task is scheduled.
     */
    public final void reset() {
        if (released)
            return;
        if (!frameReady)
            firstFrame = false;
        running = false;
        detecting = false;
        postFrameTask();
    }

    public final void notifyComplete() {
        if (listener != null) {
            listener.onComplete();
        }
    }

    public final void notifyFailure() {
        if (listener != null) {
            listener.onFailure();
        }
    }

    /**
     * True on any device where MemoryUtils.isHarmonyOs() returns false, and on every device once
     * cancelled is set.
     */
    public final boolean shouldStop() {
        return !MemoryUtils.isHarmonyOs() || cancelled;
    }

    /**
     * Call after sourceWidth, sourceHeight and rotation are known; the rotated frame size and the
     * given scale factors are copied to the renderer.
     */
    public final void configure(float multX, float multY) {
        Size targetSize = DetectDataUtils.computeScaledSize(sourceWidth, sourceHeight, rotation);
        frameWidth = targetSize.getWidth();
        frameHeight = targetSize.getHeight();
        detector.scaleX = multX;
        detector.scaleY = multY;
        detector.width = frameWidth;
        detector.height = frameHeight;
        byte[] buffer = new byte[sourceWidth * sourceHeight * 4];
    }

    /**
     * A null handler means the looper thread has not created it yet, so the task waits 300 ms
     * instead of being posted at once.
     */
    public final void postFrameTask() {
        if (detector == null)
            return;
        long delay = handler == null ? 300 : 0;
        if (!released) {
            ThreadUtils.postDelayed(new SwitchTask(this, 22), delay);
        }
    }

    // percentage of the expected frame count decoded so far; implausible values report 0
    public final int getProgress() {
        // For example, 10 s at 24 fps expects 240 frames, so 120 decoded frames give 50. Under
        // 1/24 s the count is 0 and the division yields infinity or NaN, which both end as 0,
        // while 101 to 1000 clamps to 100.
        final int videoFrames = (int) ((durationUs / 1_000_000f) * frameRate);
        final int percent = (int) (((float) decodedFrames / videoFrames) * 100);
        return percent > 1000 ? 0 : Math.min(percent, 100);
    }

    // counts cached timestamps that fall inside any of the given beans
    public final int countMatchingFrames(List list, int type) {
        int i;
        Iterator iterator;
        Set keySet;
        switch (type) {
            case 1:
                keySet = PortraitCache.landmarkCache.keySet();
                break;
            case 2:
                keySet = PortraitCache.maskCache.keySet();
                break;
            default:
                keySet = PortraitCache.portraitCache.keySet();
                break;
        }
        iterator = keySet.iterator();

        i = 0;
        while (iterator.hasNext()) {
            final long timestamp = (Long) iterator.next();
            for (DetectBean bean : (List<DetectBean>) list) {
                if (timestamp >= bean.getStartTimeUs() && timestamp <= bean.getEndTimeUs()) {
                    i++;
                    break;
                }
            }
        }
        return i;
    }

    public final byte[] rgbaToRgb(ByteBuffer byteBuffer) {
        ((Buffer) byteBuffer).position(0);
        // Needs configure to have run and an array-backed buffer. Pixels past frameWidth ×
        // frameHeight are skipped, and a shorter buffer leaves the tail zero. For a 2×1 frame, R0
        // G0 B0 A0 R1 G1 B1 A1 becomes R0 G0 B0 R1 G1 B1.
        byte[] rgbArray = new byte[frameWidth * frameHeight * 3];

        int rgbIndex = 0;
        for (int i = 0; i < byteBuffer.array().length / 4; i++) {
            if (i < frameWidth * frameHeight) {
                int rgbaIndex = i * 4;
                // alpha is discarded
                rgbArray[rgbIndex++] = byteBuffer.get(rgbaIndex);
                rgbArray[rgbIndex++] = byteBuffer.get(rgbaIndex + 1); // g
                rgbArray[rgbIndex++] = byteBuffer.get(rgbaIndex + 2); // b
            }
        }
        return rgbArray;
    }

    /**
     * Overlaps count once per bean: ranges 0–10 and 5–20 sum to 25, not the 20 they cover; an
     * empty list gives 0.
     */
    public final long totalDurationUs(List<DetectBean> list) {
        long time = 0;
        for (int i = 0; i < list.size(); i++) {
            time += (list.get(i).getEndTimeUs() - list.get(i).getStartTimeUs());
        }
        return time;
    }

    // merges overlapping beans after sorting; the kept beans are widened in place
    public final List<DetectBean> mergeBeans(List<DetectBean> list) {
        // The copy is shallow, so the caller's list keeps its order while its bean objects are the
        // ones widened below.
        ArrayList beancopy = new ArrayList(list);

        Collections.sort(beancopy, DetectBeanComparator.BY_START_TIME);
        ArrayList<DetectBean> outputList = new ArrayList<>();

        while (!beancopy.isEmpty()) {
            DetectBean firstObj = (DetectBean) beancopy.get(0);
            beancopy.remove(0);
            outputList.add(firstObj);

            ArrayList toRemove = new ArrayList();
            for (DetectBean bean : (ArrayList<DetectBean>) beancopy) {
                // The scan relies on the sort by start to stop at the first later bean; a bean
                // starting exactly at the current end is still merged.
                if (bean.getStartTimeUs() > firstObj.getEndTimeUs()) {
                    break;
                }

                // The end widens during the scan, so 0–10, 5–20, 18–25 and 30–40 give 0–25
                // (interval 25) and 30–40 in one pass.
                firstObj.setStartTimeUs(Math.min(firstObj.getStartTimeUs(), bean.getStartTimeUs()));
                firstObj.setEndTimeUs(Math.max(firstObj.getEndTimeUs(), bean.getEndTimeUs()));
                firstObj.setInterval(firstObj.getEndTimeUs() - firstObj.getStartTimeUs());
                toRemove.add(bean);
            }
            beancopy.removeAll(toRemove);
        }
        return outputList;
    }
}
