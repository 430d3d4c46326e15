/*
 * Decodes a video onto a surface and runs portrait segmentation on rendered frames. Each mask is
 * saved as a JPEG, and its path, rectangle and contours are cached in PortraitCache.portraitCache
 * by presentation time. startDecode renders one frame at a time and waits on lock;
 * onFrameAvailable processes that frame and notifies lock so decoding continues. Outside a run,
 * after a seek, every eleventh frame is segmented unless seeking. During a run, onTrackingFrame
 * segments every frame inside each merged bean's range. At end of stream the loop calls
 * updateSegmentState and rewinds to the start.
 */
package app.detect.video;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;

import com.prilaren.prettyo.bean.DetectBean;
import com.prilaren.prettyo.bean.Portrait;
import com.prilaren.prettyo.detect.video.DetectCachePaths;
import com.prilaren.utils.ReminiJniUtil;

import app.enhance.dialog.ReleaseTask;
import app.pixel.PixelFormat;
import app.portrait.PortraitCache;
import app.util2.BitmapUtils;
import app.util2.SegmentModelHelper;
import app.util2.ThreadUtils;
import app.video.export.SwitchTask;
import app.video.export.TaskRunnable;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class PortraitSegmentVideoDecoder extends VideoFrameDecoder
        implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Cached times visited since the frame at lastSeekUs; updateSegmentState compares its size
     * with the cache size, and it is cleared after each sampled segmentation until frameReady.
     */
    public HashSet<Long> trackedTimes = new HashSet<>();
    /**
     * Frames left to skip before the next sampled segmentation: after a segmentation, ten frames
     * count it down to 0 and the eleventh is segmented.
     */
    public int frameCountdown = 10;
    public boolean seekingStart = true;
    /**
     * Filled by applySegmentMask and cloned into each Portrait.
     */
    public int[] segmentRect = new int[4];
    /**
     * Output buffer for nativeGetContours2; cloned into each Portrait so later frames cannot
     * overwrite stored contours.
     */
    public float[] contours = new float[300];
    /**
     * Reused 320x320 ARGB_8888 mask, recreated only when BitmapUtils reports it invalid.
     */
    public Bitmap maskBitmap;

    public PortraitSegmentVideoDecoder(String sourcePath) {
        super(sourcePath);
    }

    /**
     * Registers this decoder for frame callbacks from the detector when one exists.
     */
    @Override
    public final void setupDecoder() {
        if (detector != null) {
            detector.frameListener = this;
        }
    }

    @Override
    public final void startDecode() {
        try {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            decoder.start();
            boolean noInputAvailable = false;
            Thread.sleep(200);
            // The loop holds lock and waits after each rendered frame, so decoding and
            // onFrameAvailable take turns.
            synchronized (lock) {
                while (true) {
                    if (released) {
                        return;
                    }
                    if (firstFrame) {
                        lock.wait();
                    }
                    // A pending range from setRange resets the countdown, seeks to the sync sample
                    // at or before lastPtsUs and flushes frames queued for the old position.
                    if (prepared && shouldStop()) {
                        if (!frameReady) {
                            trackedTimes.clear();
                        }
                        frameCountdown = 10;
                        finished = false;
                        seekingStart = true;
                        prepared = false;
                        extractor.seekTo(lastPtsUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        decoder.flush();
                        noInputAvailable = false;
                    }
                    if (active) {
                        int inputIndex;
                        // Input stops after end of stream is queued, until a seek resets
                        // noInputAvailable; the timeouts are 10 ms.
                        if (!noInputAvailable && (inputIndex = decoder.dequeueInputBuffer(10000L)) > -1) {
                            ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            if (sampleSize < 0) {
                                decoder.queueInputBuffer(inputIndex, 0, 0,
                                        0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                noInputAvailable = true;
                            } else {
                                long time = extractor.getSampleTime();
                                decoder.queueInputBuffer(inputIndex, 0,
                                        sampleSize, time, 0);
                                extractor.advance();
                            }
                        }
                        int decode = decoder.dequeueOutputBuffer(bufferInfo, 10000L);
                        switch (decode) {
                            case MediaCodec.INFO_TRY_AGAIN_LATER:
                            case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                            case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                                break;
                            default:
                                if (decode >= 0) {
                                    cancelled = true;
                                    boolean valid = bufferInfo.size != 0;
                                    if (valid) {
                                        startTimeUs = bufferInfo.presentationTimeUs;
                                        // lastSeekUs is set only while negative and marks where
                                        // trackedTimes starts counting; finished is set whenever
                                        // that frame shows.
                                        if (lastSeekUs < 0) {
                                            lastSeekUs = startTimeUs;
                                        }
                                        decoder.releaseOutputBuffer(decode, true);
                                        if (startTimeUs == lastSeekUs) {
                                            finished = true;
                                        }
                                        lock.wait();
                                    } else {
                                        // end of stream: restart from the beginning
                                        lastFrameUs = startTimeUs;
                                        // Empty output is treated as end of stream: completion is
                                        // checked, then seekTimeUs of -1 lets every frame after
                                        // the rewind pass the sampling check.
                                        updateSegmentState();
                                        seekTimeUs = -1;
                                        active = true;
                                        seekingStart = true;
                                        frameCountdown = 10;
                                        extractor.seekTo(0, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                        decoder.flush();
                                        noInputAvailable = false;
                                    }
                                }
                                break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions after release are not reported as failures.
            if (!released && listener != null) {
                listener.onFailure();
            }
            e.printStackTrace();
        }
    }

    /**
     * Same completion test as for landmarks: with 10 cached portraits including timestampUs, 9 or
     * 10 visited times finish; without that key exactly 10 are needed.
     */
    public final void updateSegmentState() {
        // done once every cached frame has been visited
        boolean finishCurrent;
        if (PortraitCache.portraitCache.containsKey(timestampUs)) {
            finishCurrent = PortraitCache.portraitCache.size() == trackedTimes.size()
                    || PortraitCache.portraitCache.size() == trackedTimes.size() + 1;
        } else {
            finishCurrent = PortraitCache.portraitCache.size() == trackedTimes.size();
        }
        if (finishCurrent && finished && PortraitCache.portraitCache.size() > 0) {
            frameReady = true;
            firstFrame = true;
            // When the result completes, timestampUs is given the last frame's portrait if it has
            // none.
            if (!PortraitCache.portraitCache.containsKey(timestampUs) && PortraitCache.portraitCache.containsKey(lastFrameUs)) {
                PortraitCache.portraitCache.put(timestampUs, PortraitCache.portraitCache.get(lastFrameUs));
            }
            if (running) {
                listener.onComplete();
            }
        }
        if (listener != null && frameReady) {
            listener.onFrame(startTimeUs);
            listener.onCancel();
        }
    }

    /**
     * Requires a segmentation already made in this run, the last bean, no pending setRange, and
     * running; the finishing SwitchTask is posted through ThreadUtils.
     */
    public final boolean finishIfLastFrame() {
        if (detecting && frameCount == beans.size() - 1 && !prepared && running) {
            ThreadUtils.post(new SwitchTask(this, 23));
            return true;
        }
        return false;
    }

    public final boolean containsFrame(long time) {
        return PortraitCache.portraitCache.containsKey(time);
    }

    public final void saveSegment() {
        // Cached times are skipped, so a time is segmented and saved only while it has no entry.
        if (PortraitCache.portraitCache.containsKey(startTimeUs)) {
            return;
        }
        int w = frameWidth, h = frameHeight;
        byte[] argb = rgbaToRgb(detector.readFrame());
        if (!BitmapUtils.isBitmapValid(maskBitmap)) {
            maskBitmap = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        }
        // applySegmentMask writes the mask into maskBitmap and its rectangle into segmentRect;
        // contours are then traced from the mask read as RGBA.
        SegmentModelHelper.applySegmentMask(argb, w, h, maskBitmap, segmentRect);
        if (!SegmentModelHelper.modelsLoaded) {
            SegmentModelHelper.loadModels();
        }
        ReminiJniUtil.nativeGetContours2(maskBitmap, maskBitmap.getWidth(),
                maskBitmap.getHeight(), PixelFormat.PIXEL_RGBA.getId(), contours);
        String savePath;
        long timeUs = startTimeUs;
        // With the cacheDir flag set, files go in a folder named after cacheRoot's last path part
        // without ".mp4": cacheRoot "/a/clip.mp4" at time 1234 gives segmentCachePath +
        // "clip/1234.jpg".
        if (DetectCachePaths.cacheDir) {
            savePath = (DetectCachePaths.cacheRoot.contains(File.separator) ?
                    DetectCachePaths.segmentCachePath + DetectCachePaths.cacheRoot.substring(DetectCachePaths.cacheRoot.lastIndexOf(File.separator) + 1).replace(".mp4", "") + File.separator :
                    DetectCachePaths.segmentCachePath + DetectCachePaths.cacheRoot.replace(".mp4", "") + File.separator)
                    + timeUs + ".jpg";
        } else {
            savePath = DetectCachePaths.segmentNormalPath + timeUs + ".jpg";
        }
        // Only a successful save is cached; after a failed save, the same time is attempted again
        // on a later visit.
        if (BitmapUtils.saveBitmap(maskBitmap, savePath)) {
            Portrait p = new Portrait();
            p.segmentPath = savePath;
            p.segmentRect = segmentRect.clone();
            p.contours = contours.clone();
            PortraitCache.portraitCache.put(startTimeUs, p);
        }
    }

    /**
     * During a run, frames before the current bean are passed over, frames past it or a repeat of
     * the cached last frame advance to the next bean, and frames in range are segmented.
     */
    public final void onTrackingFrame() {
        if (startTimeUs < currentBean.getStartTimeUs()) {
            lock.notify();
            return;
        }
        if (startTimeUs <= beans.get(0).getStartTimeUs() && finishIfLastFrame()) {
            return;
        }
        if (startTimeUs < currentBean.getStartTimeUs()
                || startTimeUs > currentBean.getEndTimeUs()
                || startTimeUs == lastFrameUs && containsFrame(lastFrameUs)) {
            if (finishIfLastFrame()) {
                return;
            }
            frameCount++;
            currentBean = beans.get(frameCount);
            lock.notify();
            return;
        }
        detecting = true;
        saveSegment();
        // Progress is the baseline plus the entries added since the run started.
        decodedFrames = audioTrackIndex + PortraitCache.portraitCache.size() - videoTrackIndex;
        listener.onProgress(getProgress());
        lock.notify();
    }

    /**
     * Stores the seek target and the lower bound for sampling, and flags the seek for the decode
     * loop; a frame task is posted only while the loop is not parked, finished or released.
     */
    public final void setRange(long fromMs, long toMs) {
        lastPtsUs = fromMs;
        seekTimeUs = toMs;
        prepared = true;
        if (!firstFrame && !frameReady && !released) {
            postFrameTask();
        }
    }

    public final void startDetection(List<DetectBean> beans) {
        try {
            // An empty list or an already finished result completes at once with 100% progress.
            if (beans.size() <= 0 || frameReady) {
                if (listener != null) {
                    firstFrame = true;
                    listener.onProgress(100);
                    listener.onComplete();
                }
            } else {
                beans = mergeBeans(beans);
                frameCount = 0;
                this.beans = (ArrayList<DetectBean>) beans;
                currentBean = beans.get(0);
                durationUs = totalDurationUs(beans);
                // The cache size now and the count from countMatchingFrames form the progress
                // baseline.
                videoTrackIndex = PortraitCache.portraitCache.size();
                audioTrackIndex = countMatchingFrames(beans, 3);
                // The run begins from a TaskRunnable posted with a 10 ms delay, only when handler
                // is set.
                if (handler != null) {
                    handler.postDelayed(new TaskRunnable(this, 23), 10);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure();
            }
            e.printStackTrace();
        }
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            synchronized (lock) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(detector.transformMatrix);
                if (!running || currentBean == null) {
                    // recordFrame logic inline: a cached time counts only once tracking started at
                    // lastSeekUs.
                    if (seekingStart && containsFrame(startTimeUs)) {
                        if (trackedTimes.size() > 0 || startTimeUs == lastSeekUs) {
                            trackedTimes.add(startTimeUs);
                        }
                    }
                    // Segment when at or past seekTimeUs and the countdown is spent, a seek is in
                    // progress, or the first frame after a seek is uncached.
                    if (startTimeUs >= seekTimeUs
                            && (frameCountdown == 0 || seeking
                            || seekingStart && !containsFrame(startTimeUs))) {
                        seekingStart = false;
                        saveSegment();
                        if (listener != null) {
                            listener.onFrame(startTimeUs);
                        }
                        // trackedTimes restarts after every sampled segmentation unless the result
                        // is already complete.
                        if (!frameReady) {
                            trackedTimes.clear();
                        }
                        frameCountdown = 10;
                    } else if (!seekingStart) {
                        frameCountdown--;
                    }
                    active = true;
                    if (!firstFrame) {
                        // A finished run parks the loop and reports completion; otherwise, the
                        // loop is notified only while the result is incomplete.
                        if (running && frameReady) {
                            firstFrame = true;
                            notifyComplete();
                            return;
                        }
                        if (!frameReady) {
                            lock.notify();
                        }
                    }
                } else {
                    onTrackingFrame();
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure();
            }
        }
    }

    @Override
    public final void releaseCodec() {
        // ReleaseTask is posted to handler before the superclass releases the codec.
        if (handler != null) {
            handler.post(new ReleaseTask(this, 13));
        }
        super.releaseCodec();
    }

    @Override
    public final void decodeNext() {
        configure(0f, 0f);
    }
}
