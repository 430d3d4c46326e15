/*
 * Decodes a video onto a surface and runs face landmark detection on rendered frames, storing
 * points in PortraitCache.landmarkCache keyed by presentation time. startDecode feeds the codec,
 * renders one frame, then waits on lock. onFrameAvailable, called when that frame reaches the
 * SurfaceTexture, processes it and notifies lock so the loop decodes the next frame. Outside a
 * detection run, frames are sampled with a countdown and the skipped frames are filled by
 * interpolation. During a run started by startDetection, onTrackingFrame walks the merged beans
 * and detects every frame inside each bean's time range.
 */
package app.detect.video;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;

import com.prilaren.prettyo.bean.DetectBean;
import com.prilaren.prettyo.detect.video.DetectDataUtils;

import app.enhance.dialog.InitTask;
import app.portrait.PortraitCache;
import app.util2.ThreadUtils;
import app.vision.FaceUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FaceTrackVideoDecoder extends VideoFrameDecoder
        implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Times of frames visited since the frame at lastSeekUs; updateSegmentState compares its size
     * with the cache size to decide when every cached frame has been seen.
     */
    public HashSet<Long> trackedTimes = new HashSet<>();
    /**
     * Frames still to skip before the next sampled detection outside a run: 5 in sampling mode 1,
     * 20 in mode 2.
     */
    public int frameCountdown = 5;
    /**
     * Points from the last full-countdown detection, used as the starting end when interpolating
     * the times in frameTimes; null after a seek or rewind.
     */
    public float[] lastPoints;
    /**
     * Either 1 or 2; adjustSampling flips it so short and long gaps between sampled detections
     * alternate.
     */
    public int samplingMode = 1;
    /**
     * Set once onTrackingFrame has detected a frame; after that, a frame at or before the first
     * bean's start lets finishIfLastFrame end the run.
     */
    public boolean detecting2;
    /**
     * True after a seek or rewind until the first frame at or past seekTimeUs is detected; while
     * it is set, skipped frames are not counted down or collected.
     */
    public boolean seekingStart = true;
    /**
     * Times of frames skipped since the last sampled detection; detectCurrentFrame hands them to
     * interpolateAndCache.
     */
    public ArrayList<Long> frameTimes = new ArrayList<>();

    public FaceTrackVideoDecoder(String sourcePath) {
        super(sourcePath);
    }

    /**
     * Registers this decoder as the detector's frame listener so onFrameAvailable runs for each
     * rendered frame; does nothing when detector is null.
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
            // The loop holds lock throughout; each lock.wait() releases it so onFrameAvailable can
            // take it for the frame just rendered and notify back.
            synchronized (lock) {
                while (true) {
                    if (released) {
                        return;
                    }
                    // While firstFrame is set, the loop blocks here until another thread notifies
                    // lock.
                    if (firstFrame) {
                        lock.wait();
                    }
                    // A pending range from setRange resets sampling and interpolation state and
                    // seeks to the sync sample at or before lastPtsUs; flush drops frames still
                    // queued for the old position.
                    if (prepared && shouldStop()) {
                        // Once frameReady is set, trackedTimes is kept so the completed count is
                        // not lost.
                        if (!frameReady) {
                            trackedTimes.clear();
                        }
                        samplingMode = 1;
                        frameCountdown = 5;
                        finished = false;
                        seekingStart = true;
                        prepared = false;
                        lastPoints = null;
                        extractor.seekTo(lastPtsUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                        decoder.flush();
                        noInputAvailable = false;
                    }
                    if (active) {
                        int inputIndex;
                        // After end of stream has been queued, no input is fed until a seek resets
                        // noInputAvailable; the 10 ms timeouts keep each pass from blocking.
                        if (!noInputAvailable && (inputIndex = decoder.dequeueInputBuffer(10000L)) > -1) {
                            ByteBuffer inputBuffer = decoder.getInputBuffer(inputIndex);
                            int sampleSize = extractor.readSampleData(inputBuffer, 0);
                            // A negative size means the extractor has no more samples, so the
                            // codec is sent an empty end-of-stream buffer.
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
                                // Non-negative results are output buffer indexes; the listed
                                // negative codes fall through to break.
                                if (decode >= 0) {
                                    cancelled = true;
                                    boolean valid = bufferInfo.size != 0;
                                    if (valid) {
                                        startTimeUs = bufferInfo.presentationTimeUs;
                                        // Only a negative lastSeekUs is replaced, so it keeps the
                                        // first frame time presented after that; recordFrame
                                        // starts filling trackedTimes from that frame.
                                        if (lastSeekUs < 0) {
                                            lastSeekUs = startTimeUs;
                                        }
                                        // Rendering to the surface is what triggers
                                        // onFrameAvailable; the wait that follows hands the lock
                                        // to that callback.
                                        decoder.releaseOutputBuffer(decode, true);
                                        // finished is set whenever the frame at lastSeekUs is
                                        // shown, including the first time; updateSegmentState
                                        // needs it.
                                        if (startTimeUs == lastSeekUs) {
                                            finished = true;
                                        }
                                        lock.wait();
                                    } else {
                                        // end of stream: restart from the beginning
                                        lastFrameUs = startTimeUs;
                                        // lastFrameUs keeps the final frame's time, and skipped
                                        // times are dropped so interpolation does not span the
                                        // wrap back to the start.
                                        frameTimes.clear();
                                        updateSegmentState();
                                        // A seekTimeUs of -1 lets every frame after the rewind
                                        // pass the startTimeUs >= seekTimeUs check.
                                        seekTimeUs = -1;
                                        active = true;
                                        seekingStart = true;
                                        lastPoints = null;
                                        samplingMode = 1;
                                        frameCountdown = 5;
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
            if (listener != null) {
                listener.onFailure();
            }
            e.printStackTrace();
        }
    }

    /**
     * Called at end of stream. When the cache has an entry for timestampUs, that entry may never
     * be visited, so one fewer tracked time still counts: with 10 entries including timestampUs, 9
     * or 10 tracked times finish; without that key exactly 10 are needed.
     */
    public final void updateSegmentState() {
        // done once every cached frame has been visited
        boolean finishCurrent;
        if (PortraitCache.landmarkCache.containsKey(timestampUs)) {
            finishCurrent = PortraitCache.landmarkCache.size() == trackedTimes.size()
                    || PortraitCache.landmarkCache.size() == trackedTimes.size() + 1;
        } else {
            finishCurrent = PortraitCache.landmarkCache.size() == trackedTimes.size();
        }
        // On completion, firstFrame parks the decode loop, and timestampUs is given the last
        // frame's points if it has none.
        if (finishCurrent && finished && PortraitCache.landmarkCache.size() > 0) {
            frameReady = true;
            firstFrame = true;
            if (!PortraitCache.landmarkCache.containsKey(timestampUs) && PortraitCache.landmarkCache.containsKey(lastFrameUs)) {
                PortraitCache.landmarkCache.put(timestampUs, PortraitCache.landmarkCache.get(lastFrameUs));
            }
            if (running) {
                listener.onComplete();
            }
        }
        // Once frameReady is set, every call reports the current frame and then onCancel.
        if (listener != null && frameReady) {
            listener.onFrame(startTimeUs);
            listener.onCancel();
        }
    }

    /**
     * True only on the last bean with no pending setRange; the finishing work is posted as an
     * InitTask through ThreadUtils, and callers return without notifying lock.
     */
    public final boolean finishIfLastFrame() {
        if (frameCount == beans.size() - 1 && !prepared) {
            ThreadUtils.post(new InitTask(this, 12));
            return true;
        }
        return false;
    }

    /**
     * A cached time reuses its stored points: the frame is counted and the skipped frames between
     * lastPoints and those points are interpolated, with no new detection.
     */
    public final void detectCurrentFrame() {
        if (PortraitCache.landmarkCache.containsKey(startTimeUs)) {
            recordFrame(trackedTimes, startTimeUs);
            DetectDataUtils.interpolateAndCache(frameTimes, lastPoints,
                    DetectDataUtils.getCachedPoints(startTimeUs), 1);
            return;
        }
        int w = frameWidth, h = frameHeight;
        byte[] argb = rgbaToRgb(detector.readFrame());
        float[] pointArr;
        // Detection is synchronized on FaceUtils.class, so only one call into detectFacesInBytes
        // under this lock runs at a time.
        synchronized (FaceUtils.class) {
            pointArr = FaceUtils.detectFacesInBytes(argb, w, h);
        }
        // A null result leaves the frame unrecorded and uncached.
        if (pointArr != null) {
            // Results of 10 values or fewer are cached as returned, without normalizing or
            // sorting.
            if (pointArr.length > 10) {
                pointArr = DetectDataUtils.normalizeCoords(pointArr, w, h);
                pointArr = DetectDataUtils.sortFrames(pointArr);
            }
            recordFrame(trackedTimes, startTimeUs);
            // Points are cached before jitter suppression; the interpolated frames are then filled
            // between lastPoints and the new points.
            DetectDataUtils.putCache(startTimeUs, pointArr, false);
            DetectDataUtils.suppressJitter(lastPoints, pointArr, w, h);
            DetectDataUtils.interpolateAndCache(frameTimes, lastPoints, pointArr, 1);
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
                running = true;
                frameCount = 0;
                this.beans = (ArrayList<DetectBean>) beans;
                currentBean = beans.get(0);
                durationUs = totalDurationUs(beans);
                // The cache size at this point and the count from countMatchingFrames are the
                // baseline for progress in onTrackingFrame.
                videoTrackIndex = PortraitCache.landmarkCache.size();
                audioTrackIndex = countMatchingFrames(beans, 1);
                // Start and end are both the first bean's start, so the decode loop seeks there
                // and frames from that time on are processed.
                setRange(currentBean.getStartTimeUs(), currentBean.getStartTimeUs());
                postFrameTask();
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFailure();
            }
            e.printStackTrace();
        }
    }

    public final boolean containsFrame(long time) {
        return PortraitCache.landmarkCache.containsKey(time);
    }

    /**
     * Handles each rendered frame during a run. Frames before the current bean are passed over by
     * notifying the loop. Frames past its end, or a repeat of the cached last frame, move to the
     * next bean unless finishIfLastFrame ends the run. Frames inside the range are detected.
     */
    public final void onTrackingFrame() {
        if (startTimeUs < currentBean.getStartTimeUs()) {
            lock.notify();
            return;
        }
        if (detecting2 && startTimeUs <= beans.get(0).getStartTimeUs() && finishIfLastFrame()) {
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
        detecting2 = true;
        detectCurrentFrame();
        // Progress is the baseline plus the entries added since the run started: with
        // audioTrackIndex 4 and the cache grown from 20 to 27, decodedFrames is 11.
        decodedFrames = audioTrackIndex + PortraitCache.landmarkCache.size() - videoTrackIndex;
        listener.onProgress(getProgress());
        lock.notify();
    }

    /**
     * Clearing lastPoints keeps a later interpolation from starting at points from before the
     * release.
     */
    @Override
    public final void releaseCodec() {
        super.releaseCodec();
        lastPoints = null;
    }

    /**
     * Stores the seek target and the lower bound for sampled detection; prepared makes the decode
     * loop perform the seek. A frame task is posted only while the loop is not parked, finished or
     * released.
     */
    public final void setRange(long fromMs, long toMs) {
        lastPtsUs = fromMs;
        seekTimeUs = toMs;
        prepared = true;
        if (!firstFrame && !frameReady && !released) {
            postFrameTask();
        }
    }

    /**
     * With currentChange true the mode flips: 1 becomes 2 with countdown 20, and 2 becomes 1 with
     * countdown 5. Otherwise only the countdown is reset for the current mode. trackedTimes is
     * first cleared unless at seek start, seeking, or frameReady.
     */
    public final void adjustSampling(boolean currentChange) {
        if (!seekingStart && !seeking && !frameReady) {
            trackedTimes.clear();
        }
        if (currentChange) {
            if (samplingMode == 1) {
                samplingMode = 2;
                frameCountdown = 20;
            } else {
                samplingMode = 1;
                frameCountdown = 5;
            }
        } else {
            frameCountdown = samplingMode != 1 ?
                    20 : 5;
        }
    }

    /**
     * Adds time only once tracking has begun: the first entry must be lastSeekUs. For example, an
     * empty set ignores 40000 unless lastSeekUs is 40000.
     */
    public final void recordFrame(Set<Long> tracked, long time) {
        if (tracked.size() > 0 || time == lastSeekUs) {
            tracked.add(time);
        }
    }

    /**
     * Called when a rendered frame reaches the texture; runs holding lock and always answers the
     * decode loop by notifying, completing or handing off to onTrackingFrame.
     */
    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            synchronized (lock) {
                // updateTexImage latches the new frame so detector.readFrame reads it, and the
                // texture transform is copied for the detector.
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(detector.transformMatrix);
                if (!running || currentBean == null) {
                    if (seekingStart && !containsFrame(startTimeUs)) {
                        adjustSampling(false);
                    }
                    if (seekingStart && containsFrame(startTimeUs)) {
                        recordFrame(trackedTimes, startTimeUs);
                    }
                    // Detect when at or past seekTimeUs and the countdown has run out, a seek is
                    // in progress, or this is the first frame after a seek with nothing cached. In
                    // mode 1, five frames go into frameTimes as the countdown falls from 5 to 0;
                    // the sixth is detected and the mode flips to 2.
                    if (startTimeUs >= seekTimeUs
                            && (frameCountdown == 0 || seeking
                            || seekingStart && !containsFrame(startTimeUs))) {
                        seekingStart = false;
                        // ignore marks a first frame with no cached points; like an expired
                        // countdown, it makes that frame's points the new interpolation start.
                        boolean ignore = startTimeUs == lastSeekUs
                                && !containsFrame(startTimeUs);
                        detectCurrentFrame();
                        if (listener != null) {
                            listener.onFrame(startTimeUs);
                        }
                        if (frameCountdown == 0 || ignore) {
                            if (DetectDataUtils.getCachedPoints(startTimeUs) != null) {
                                lastPoints = DetectDataUtils.getCachedPoints(startTimeUs)
                                        .clone();
                            }
                            frameTimes.clear();
                        }
                        // The mode flips for every detected frame except the one at lastSeekUs.
                        adjustSampling(startTimeUs != lastSeekUs);
                    } else if (!seekingStart) {
                        frameTimes.add(startTimeUs);
                        frameCountdown--;
                    }
                    // active lets the decode loop keep feeding input.
                    active = true;
                    if (!firstFrame) {
                        // A finished run parks the loop and reports completion instead of
                        // notifying.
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
    public final void decodeNext() {
        configure(0f, 0f);
    }
}
