/*
 * Decodes a video with MediaCodec and runs a pose model on sampled frames, storing each frame's
 * keypoint array in PortraitCache.maskCache keyed by presentation time in microseconds.
 * startDecode holds lock, renders each decoded buffer and waits; onFrameAvailable runs under the
 * same lock, uses handleTimeRange and a skip countdown to decide whether to detect, calls
 * detectFace or detectBody, and notifies the loop to go on. Frame times between two detections
 * gather in trackedTimes and are passed, with the previous and new keypoints, to
 * DetectDataUtils.interpolateAndCache. prepareDetect must run first to set the time ranges;
 * seekRange asks for a seek that the loop performs on its next pass, and end of stream sends
 * decoding back to time zero.
 */
package app.detect.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.util.Log;

import app.dispatch4.TaskRunnable;
import app.portrait.PortraitCache;
import app.sort.PoseEstimator;

import com.velnoza.enhancefox.BackgroundTask;
import com.velnoza.enhancefox.BaseApplication;
import com.prilaren.prettyo.bean.DetectBean;
import com.prilaren.prettyo.detect.video.DetectDataUtils;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import pose.PoseDetector;
import pose.PoseDetectorHolder;

public final class VideoDetectDecoder extends VideoFrameDecoder implements SurfaceTexture.OnFrameAvailableListener {

    /**
     * Frames to let pass between detections, from the slowest rate to the fastest;
     * updateSkipInterval picks one from how many detections frameCount2 has counted.
     */
    private static final int SKIP_PHASE_1_INITIAL = 40;
    private static final int SKIP_PHASE_2 = 15;
    private static final int SKIP_PHASE_3 = 10;
    private static final int SKIP_PHASE_4 = 5;

    /**
     * Times recorded by recordTime; notifyDetectResult compares its size with the cache size to
     * decide whether detection has covered the video.
     */
    public HashSet<Long> pendingTimes = new HashSet<>();
    /**
     * Copy of the most recent detected keypoints, the start point handed to interpolateAndCache;
     * null after a seek, a restart or release.
     */
    public float[] lastFrame;
    /**
     * Countdown decremented once per frame while not rewinding; detection runs again when it
     * reaches zero.
     */
    public int skipFrames = SKIP_PHASE_1_INITIAL;
    public int phase = 1;
    /**
     * Incremented by each detectFace or detectBody call and compared against the thresholds in
     * updateSkipInterval.
     */
    public int frameCount2;
    /**
     * True after a seek or restart; while it is set, every frame without a cached result is
     * detected and no frames are counted down.
     */
    public boolean rewinding = true;
    public boolean hasDetection;
    public boolean atRangeStart;
    public ArrayList<Long> trackedTimes = new ArrayList<>();

    /**
     * 0 selects detectFace with PoseEstimator; any other value selects detectBody with
     * PoseDetectorHolder.
     */
    public int detectMode = 0;

    public VideoDetectDecoder(String srcPath) {
        super(srcPath);
    }

    @Override
    public final void setupDecoder() {
        // Registers this decoder as the detector's frame listener only when a detector exists.
        if (detector != null) {
            detector.frameListener = this;
        }
    }

    @Override
    public final void decodeNext() {
        // Example for 1920x1080: dim is 1920, and the expression reduces to (1920 - 1080) / 1920 /
        // 2 = 0.21875 for scaleY with scaleX 0, i.e. half the gap between the sides as a fraction
        // of the longer side; the 337 factors cancel.
        int dim = sourceWidth > sourceHeight ? sourceWidth : sourceHeight;
        float scale = dim / 337.0f;
        float scaleX = sourceWidth > sourceHeight ? 0.0f : (sourceHeight - sourceWidth) / scale / 337.0f / 2.0f;
        float scaleY = sourceWidth > sourceHeight ? (sourceWidth - sourceHeight) / scale / 337.0f / 2.0f : 0.0f;
        configure(scaleX, scaleY);
    }

    public final void updateSkipInterval(boolean advancePhase) {
        // Outside a rewind, a seek or a finished detection, the recorded times are dropped.
        if (!rewinding && !seeking && !hasDetection) {
            pendingTimes.clear();
        }
        if (advancePhase) {
            if (phase == 1) {
                phase = 1;
                skipFrames = SKIP_PHASE_1_INITIAL;
            } else {
                phase = 1;
                skipFrames = SKIP_PHASE_1_INITIAL;
            }
        } else {
            skipFrames = SKIP_PHASE_1_INITIAL;
        }
        // Thresholds come from the estimated total frame count. Example: 10 s at 30 fps gives
        // total 300, phase2Threshold 10, remaining 290, phase3Threshold 19, phase4Threshold 27; so
        // fewer than 10 detections keep 40, 10 to 18 give 15, 19 to 26 give 10, and 27 or more
        // give 5.
        int total = (int) ((durationUs / 1_000_000f) * frameRate);
        int phase2Threshold = total / 30;
        int remaining = total - phase2Threshold;
        int phase3Threshold = remaining / 15;
        int phase4Threshold = (remaining - phase3Threshold) / 10;
        if (frameCount2 >= phase4Threshold) {
            skipFrames = SKIP_PHASE_4;
        } else if (frameCount2 >= phase3Threshold) {
            skipFrames = SKIP_PHASE_3;
        } else if (frameCount2 >= phase2Threshold) {
            skipFrames = SKIP_PHASE_2;
        }
    }

    public final void seekRange(long pts, long seek) {
        // Stores the seek target and sets prepared; startDecode sees prepared on its next pass and
        // seeks the extractor to lastPtsUs.
        lastPtsUs = pts;
        seekTimeUs = seek;
        prepared = true;
        // Posts a frame task only while the decoder is not waiting on firstFrame, not frameReady
        // and not released.
        if (!firstFrame && !frameReady && !released) {
            postFrameTask();
        }
    }

    /**
     * Walks currentBean through the merged ranges and returns true when the frame must not be
     * detected. It calls lock.notify, so it must run while holding lock, as onFrameAvailable does;
     * otherwise Java throws IllegalMonitorStateException.
     */
    public final boolean handleTimeRange() {
        if (!running || currentBean == null) {
            return false;
        }
        // A frame before the current range is skipped and the decoder is woken to fetch the next
        // one.
        if (startTimeUs < currentBean.getStartTimeUs()) {
            lock.notify();
            return true;
        }
        boolean inRange = startTimeUs <= currentBean.getEndTimeUs() && (startTimeUs != lastFrameUs || !hasTime(lastFrameUs));
        // The first time a frame falls outside the range, a seek back to the range start is
        // requested and atRangeStart is set.
        if (!inRange && !atRangeStart) {
            atRangeStart = true;
            seekRange(currentBean.getStartTimeUs(), currentBean.getStartTimeUs());
            lock.notify();
            return true;
        }
        if (atRangeStart && startTimeUs <= currentBean.getEndTimeUs()) {
            // Inside the range, a frame without a cached result clears atRangeStart and seeks back
            // to the range start again.
            if (!hasTime(startTimeUs)) {
                atRangeStart = false;
                seekRange(currentBean.getStartTimeUs(), currentBean.getStartTimeUs());
                lock.notify();
                return true;
            }
            if (startTimeUs != currentBean.getEndTimeUs() && startTimeUs != lastFrameUs) {
                lock.notify();
                return true;
            }
        }
        // At or past the range end with no seek pending, frameCount, used here as the index into
        // beans, moves to the next range; after the last range detection completes.
        if (atRangeStart && (startTimeUs >= currentBean.getEndTimeUs() || startTimeUs == lastFrameUs) && !prepared) {
            if (frameCount == beans.size() - 1) {
                firstFrame = true;
                notifyComplete();
                return true;
            }
            currentBean = beans.get(++frameCount);
            atRangeStart = false;
            seekRange(currentBean.getStartTimeUs(), currentBean.getStartTimeUs());
            lock.notify();
            return true;
        }
        return false;
    }

    public final boolean hasTime(long time) {
        return PortraitCache.maskCache.containsKey(time);
    }

    public final void notifyDetectResult() {
        // Traced: if timestampUs is not cached, complete means the cache size equals pendingTimes'
        // size; if it is cached, complete means the cache size equals that size or that size plus
        // one.
        boolean complete = !(!PortraitCache.maskCache.containsKey(timestampUs)
                ? PortraitCache.maskCache.size() != pendingTimes.size()
                : PortraitCache.maskCache.size() != pendingTimes.size()
                && PortraitCache.maskCache.size() != pendingTimes.size() + 1);
        if (complete && finished && PortraitCache.maskCache.size() > 0) {
            hasDetection = true;
            firstFrame = true;
            // Copies the last frame's keypoints to timestampUs when that time has no result of its
            // own.
            if (!PortraitCache.maskCache.containsKey(timestampUs)
                    && PortraitCache.maskCache.containsKey(lastFrameUs)) {
                PortraitCache.maskCache.put(timestampUs, PortraitCache.maskCache.get(lastFrameUs));
            }
        }
        // Listener callbacks fire only once hasDetection has been set here or earlier.
        if (listener != null && hasDetection) {
            listener.onFrame(startTimeUs);
            listener.onCancel();
            if (running) {
                listener.onComplete();
            }
        }
    }

    public final void detectFace() {
        frameCount2++;
        // A cached result is not computed again; its time is recorded and it closes the
        // interpolation span, then the method returns.
        if (PortraitCache.maskCache.containsKey(startTimeUs)) {
            recordTime(pendingTimes, startTimeUs);
            DetectDataUtils.interpolateAndCache(trackedTimes, lastFrame, PortraitCache.maskCache.get(startTimeUs), 2);
        }
        if (PortraitCache.maskCache.containsKey(startTimeUs)) {
            return;
        }
        ByteBuffer frameBuffer = detector.readPixels(337, 337);
        // The model input is 337 x 337 pixels = 113569, with three floats each.
        float[] normalized = new float[113569 * 3];
        frameBuffer.position(0);
        int idx = 0;
        // RGBA pixels to RGB floats scaled around 125
        for (int i = 0; i < frameBuffer.array().length / 4; i++) {
            // Pixels beyond 337 x 337 are ignored, so normalized is never overrun.
            if (i < 113569) {
                short r = (short) (frameBuffer.get(i * 4) & 0xFF);
                short g = (short) (frameBuffer.get((i * 4) + 1) & 0xFF);
                short b = (short) (frameBuffer.get((i * 4) + 2) & 0xFF);
                // Maps 0 to -1.0, 125 to 0.0 and 250 to 1.0; 255 becomes 1.04.
                normalized[idx++] = (r - 125.0f) / 125.0f;
                normalized[idx++] = (g - 125.0f) / 125.0f;
                normalized[idx++] = (b - 125.0f) / 125.0f;
            }
        }
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect(normalized.length * Float.SIZE / 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        floatBuffer.position(0);
        floatBuffer.put(normalized);
        floatBuffer.rewind();
        // Stops before running the model if the activity is finishing or destroyed; nothing is
        // cached for this frame.
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            Log.e("TAG", "doDetectBody: " + activity);
            return;
        }
        float[] result = PoseEstimator.estimatePose(floatBuffer);
        float[] coords = new float[result.length];
        coords[0] = result[0];
        // result[0] times 17 is the number of (x, y) pairs mapped: odd indices hold x, even
        // indices y. Each value is divided by 337 into 0..1, the padding fraction is removed and
        // the rest stretched; with scaleY 0.125, a y of 0.5 stays 0.5 and a y of 0.125 becomes 0.
        for (int i = 1; i <= result[0] * 17; i++) {
            coords[i * 2] = (float) ((result[i * 2] / 337.0f - detector.scaleY) / (1.0d - 2.0f * detector.scaleY));
            coords[(i * 2) - 1] = (float) ((result[(i * 2) - 1] / 337.0f - detector.scaleX) / (1.0d - 2.0f * detector.scaleX));
        }
        // The time is recorded and the result cached before interpolation, so the cache holds the
        // new keypoints when the span is filled.
        recordTime(pendingTimes, startTimeUs);
        PortraitCache.maskCache.put(startTimeUs, coords);
        DetectDataUtils.interpolateAndCache(trackedTimes, lastFrame, coords, 2);
    }

    public final void detectBody() {
        frameCount2++;
        if (PortraitCache.maskCache.containsKey(startTimeUs)) {
            recordTime(pendingTimes, startTimeUs);
            DetectDataUtils.interpolateAndCache(trackedTimes, lastFrame, PortraitCache.maskCache.get(startTimeUs), 2);
        }
        if (PortraitCache.maskCache.containsKey(startTimeUs)) {
            return;
        }
        ByteBuffer frameBuffer = detector.readPixels(192, 192);
        // One leading count slot plus 17 (x, y) pairs; it stays all zeros if no valid keypoints
        // are found.
        float[] coords = new float[17 * 2 + 1];
        PoseDetector poseDetector = PoseDetectorHolder.detector;
        // 192 x 192 = 36864 pixels with three floats each; unlike detectFace, channel values stay
        // in 0..255.
        float[] pixels = new float[110592];
        frameBuffer.position(0);
        int pixelIdx = 0;
        // RGBA pixels to RGB floats
        for (int i = 0; i < frameBuffer.array().length / 4; i++) {
            if (i < 36864) {
                short r = (short) (frameBuffer.get(i * 4) & 0xFF);
                short g = (short) (frameBuffer.get((i * 4) + 1) & 0xFF);
                short b = (short) (frameBuffer.get((i * 4) + 2) & 0xFF);
                pixels[pixelIdx++] = (r - 0.0f) / 1.0f;
                pixels[pixelIdx++] = (g - 0.0f) / 1.0f;
                pixels[pixelIdx++] = (b - 0.0f) / 1.0f;
            }
        }
        FloatBuffer floatBuffer = ByteBuffer.allocateDirect(pixels.length * Float.SIZE / 8).order(ByteOrder.nativeOrder()).asFloatBuffer();
        floatBuffer.position(0);
        floatBuffer.put(pixels);
        floatBuffer.rewind();
        Objects.requireNonNull(poseDetector);
        Object[] inputs = {floatBuffer};
        org.tensorflow.lite.Interpreter interpreter = poseDetector.getInterpreter();
        HashMap<Integer, Object> outputMap = new HashMap<>();
        // Allocates a four-dimensional float array from each shape and maps it by index; only
        // entry 0 is read after the model runs.
        for (int i = 0; i < interpreter.d(); i++) {
            int[] shape = interpreter.c(i).c;
            float[][][][] tensorOutput = (float[][][][]) Array.newInstance(float.class, shape[0], shape[1], shape[2], shape[3]);
            outputMap.put(i, tensorOutput);
        }
        poseDetector.getInterpreter().e(inputs, outputMap);
        // Row i of output 0 is read as (y, x, third value). type carries order[i], inputSize
        // carries x and y in 192-pixel units, and scale carries the third value.
        float[][] output = ((float[][][][]) outputMap.get(0))[0][0];
        List<PoseDetector.Keypoints> keypoints = new ArrayList<>();
        PoseDetector.Keypoints kp = new PoseDetector.Keypoints();
        ArrayList<PoseDetector.InterpreterOptions> optionsList = new ArrayList<>(17);
        int[] order = androidx.appcompat.graphics.drawable.GeneralHelpers.bodyKeypointKinds();
        for (int i = 0; i < order.length; i++) {
            PoseDetector.InterpreterOptions opts = new PoseDetector.InterpreterOptions();
            opts.type = order[i];
            opts.inputSize.width = (int) (output[i][1] * 192);
            opts.inputSize.height = (int) (192 * output[i][0]);
            opts.scale = output[i][2];
            optionsList.add(opts);
        }
        kp.items = optionsList;
        boolean valid;
        boolean wristA = false;
        boolean wristB = false;
        Iterator<PoseDetector.InterpreterOptions> it = optionsList.iterator();
        // valid turns false only when points of type 6 and of type 7 both lie outside 0..192; the
        // two flags persist across iterations, so the two points may come in any order.
        while (true) {
            if (!it.hasNext()) {
                valid = true;
                break;
            }
            PoseDetector.InterpreterOptions opts = it.next();
            if (opts.type == 6 && (opts.inputSize.width < 0.0f || opts.inputSize.width > 192 || opts.inputSize.height < 0.0f || opts.inputSize.height > 192)) {
                wristA = true;
            }
            if (opts.type == 7 && (opts.inputSize.width < 0.0f || opts.inputSize.width > 192 || opts.inputSize.height < 0.0f || opts.inputSize.height > 192)) {
                wristB = true;
            }
            if (wristA && wristB) {
                valid = false;
                break;
            }
        }
        if (valid) {
            keypoints.add(kp);
        }
        if (!keypoints.isEmpty()) {
            List<PoseDetector.InterpreterOptions> items = keypoints.get(0).items;
            PoseDetector.InterpreterOptions left = items.get(15);
            PoseDetector.InterpreterOptions right = items.get(16);
            PoseDetector.InterpreterOptions leftWrist = items.get(11);
            PoseDetector.InterpreterOptions rightWrist = items.get(12);
            // A point whose score is under 0.05 is moved to the bottom edge, height 192.
            if (left.scale < 0.05f) {
                left.inputSize.height = 192;
            }
            if (right.scale < 0.05f) {
                right.inputSize.height = 192;
            }
            // Items 11 and 12 are judged on their mean score: scores 0.03 and 0.06 average 0.045,
            // so both are moved to the bottom edge.
            if ((leftWrist.scale + rightWrist.scale) / 2.0f < 0.05f) {
                leftWrist.inputSize.height = 192;
                rightWrist.inputSize.height = 192;
            }
            int idx = 1;
            for (PoseDetector.InterpreterOptions opts : items) {
                coords[idx++] = opts.inputSize.width;
                coords[idx++] = opts.inputSize.height;
            }
            // A count of 1 makes the mapping loop below convert all 17 pairs; with no valid
            // keypoints it stays 0 and no pair is mapped.
            coords[0] = 1.0f;
        }
        float[] finalCoords = new float[coords.length];
        finalCoords[0] = coords[0];
        for (int i = 1; i <= coords[0] * 17; i++) {
            // Same mapping as in detectFace but with a 192-pixel input: a y of 96 gives 0.5 before
            // the padding is removed.
            finalCoords[i * 2] = (float) ((coords[i * 2] / 192.0f - detector.scaleY) / (1.0d - 2.0f * detector.scaleY));
            finalCoords[(i * 2) - 1] = (float) ((coords[(i * 2) - 1] / 192.0f - detector.scaleX) / (1.0d - 2.0f * detector.scaleX));
        }
        recordTime(pendingTimes, startTimeUs);
        PortraitCache.maskCache.put(startTimeUs, finalCoords);
        DetectDataUtils.interpolateAndCache(trackedTimes, lastFrame, finalCoords, 2);
    }

    public final void recordTime(Set<Long> collection, long time) {
        // Times are recorded only once the set is non-empty or the time equals lastSeekUs, so an
        // empty set starts filling at the seek frame.
        if (collection.size() > 0 || time == lastSeekUs) {
            collection.add(time);
        }
    }

    public final void clearLastFrame() {
        lastFrame = null;
    }

    @Override
    public final void startDecode() {
        try {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            decoder.start();
            // The pause after start and after each flush gives the codec time before buffers are
            // requested.
            Thread.sleep(200L);
            // The whole loop holds lock; lock.wait releases it so onFrameAvailable can run and
            // notify the loop to continue.
            synchronized (lock) {
                decodeLoop:
                while (true) {
                    boolean eos = false;
                    while (!released) {
                        if (firstFrame) {
                            lock.wait();
                        }
                        // Performs a seek requested through seekRange: detection state is reset,
                        // the extractor jumps to the sync frame before lastPtsUs and the codec is
                        // flushed so no old frames come out.
                        if (prepared && shouldStop()) {
                            if (!hasDetection) {
                                pendingTimes.clear();
                            }
                            phase = 1;
                            skipFrames = SKIP_PHASE_1_INITIAL;
                            finished = false;
                            rewinding = true;
                            active = true;
                            prepared = false;
                            clearLastFrame();
                            extractor.seekTo(lastPtsUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            decoder.flush();
                            Thread.sleep(200L);
                            eos = false;
                        }
                        if (!active) {
                            continue;
                        }
                        // After end of stream has been queued no more input is fed; output is
                        // still drained.
                        if (!eos) {
                            int inputIndex = decoder.dequeueInputBuffer(10000L);
                            if (inputIndex > -1) {
                                ByteBuffer inputBuf = decoder.getInputBuffer(inputIndex);
                                int sampleSize = extractor.readSampleData(inputBuf, 0);
                                if (sampleSize < 0) {
                                    decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    eos = true;
                                } else {
                                    long pts = extractor.getSampleTime();
                                    decoder.queueInputBuffer(inputIndex, 0, sampleSize, pts, 0);
                                    extractor.advance();
                                }
                            }
                        }
                        int outputIndex = decoder.dequeueOutputBuffer(bufferInfo, 10000L);
                        // Any negative index, which includes the INFO codes, means no decoded
                        // frame yet.
                        if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER || outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || outputIndex < 0) {
                            continue;
                        }
                        cancelled = true;
                        if (bufferInfo.size != 0) {
                            startTimeUs = bufferInfo.presentationTimeUs;
                            // The first decoded time is kept as lastSeekUs; finished is set when a
                            // frame with that time appears again.
                            if (lastSeekUs < 0) {
                                lastSeekUs = startTimeUs;
                            }
                            // Renders the buffer to the codec's output surface, then waits until
                            // the frame handler notifies.
                            decoder.releaseOutputBuffer(outputIndex, true);
                            if (startTimeUs == lastSeekUs) {
                                finished = true;
                            }
                            lock.wait();
                        } else {
                            // end of stream: flush the pending result and start over from the beginning
                            lastFrameUs = startTimeUs;
                            // Closes the open interpolation span with the final frame's cached
                            // keypoints before the times are cleared.
                            if (PortraitCache.maskCache.containsKey(lastFrameUs)) {
                                DetectDataUtils.interpolateAndCache(trackedTimes, lastFrame,
                                        PortraitCache.maskCache.get(lastFrameUs), 2);
                            }
                            trackedTimes.clear();
                            notifyDetectResult();
                            seekTimeUs = -1L;
                            active = true;
                            rewinding = true;
                            clearLastFrame();
                            phase = 1;
                            skipFrames = SKIP_PHASE_1_INITIAL;
                            extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                            decoder.flush();
                            // Re-entering the outer loop resets eos, so input feeding resumes
                            // after the seek to zero.
                            continue decodeLoop;
                        }
                    }
                    // Reached only once released is set.
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure();
            e.printStackTrace();
        }
    }

    @Override
    public final void onFrameAvailable(final SurfaceTexture surfaceTexture) {
        try {
            synchronized (lock) {
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    return;
                }
                // Mode 0 loads the PoseEstimator model; otherwise the shared detector is rebuilt
                // when missing or created on another thread.
                if (detectMode == 0) {
                    PoseEstimator.loadModel(BaseApplication.appContext);
                } else {
                    Context context = BaseApplication.appContext;
                    if (PoseDetectorHolder.detector == null || Thread.currentThread().getId() != PoseDetectorHolder.ownerThreadId) {
                        PoseDetectorHolder.recreate(context, 3);
                    }
                }
                // Latches the newest frame into the texture and copies its transform for the
                // detector.
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(detector.transformMatrix);
                if (handleTimeRange()) {
                    return;
                }
                // While rewinding, frames without a cached result reset the countdown; cached ones
                // are recorded as pending.
                if (rewinding && !hasTime(startTimeUs)) {
                    updateSkipInterval(false);
                }
                if (rewinding && hasTime(startTimeUs)) {
                    recordTime(pendingTimes, startTimeUs);
                }
                // Detects when the frame is at or past seekTimeUs and the countdown is zero, a
                // seek is under way or a rewind meets an uncached frame; the last frame is always
                // passed through.
                if ((startTimeUs >= seekTimeUs && (skipFrames == 0 || seeking || (rewinding && !hasTime(startTimeUs))))
                        || lastFrameUs == startTimeUs) {
                    if (lastFrameUs != startTimeUs) {
                        rewinding = false;
                    }
                    // Computed before detection because detection caches this time and would make
                    // hasTime true.
                    boolean shouldSkipBasedOnTime = startTimeUs == lastSeekUs && !hasTime(startTimeUs);
                    if (detectMode == 0) {
                        detectFace();
                    } else {
                        detectBody();
                    }
                    int total = PortraitCache.maskCache.size();
                    // Progress counts results added since prepareDetect, from the baseline in
                    // videoTrackIndex, plus audioTrackIndex.
                    decodedFrames = total - videoTrackIndex + audioTrackIndex;
                    if (listener != null) {
                        listener.onProgress(getProgress());
                        listener.onFrame(startTimeUs);
                    }
                    if (PortraitCache.maskCache.containsKey(startTimeUs)) {
                        // A clone, so the interpolation start point does not share the cached
                        // array.
                        lastFrame = PortraitCache.maskCache.get(startTimeUs).clone();
                    }
                    if (PortraitCache.landmarkCache.containsKey(startTimeUs)) {
                        PortraitCache.landmarkCache.get(startTimeUs).clone();
                    }
                    // After a forced detection or an uncached seek frame the gathered times are
                    // dropped instead of carried on.
                    if (skipFrames == 0 || shouldSkipBasedOnTime) {
                        trackedTimes.clear();
                    }
                    updateSkipInterval(startTimeUs != lastSeekUs);
                }
                // Trace with skipFrames 5: the detecting frame leaves 4, the next four frames
                // count down to 0, and the fifth frame after detects again, its earlier times
                // gathered in trackedTimes.
                if (!rewinding) {
                    trackedTimes.add(startTimeUs);
                    skipFrames--;
                }
                active = true;
                if (!firstFrame) {
                    boolean ready = frameReady;
                    // Once frameReady is set while running, detection completes and the loop stays
                    // waiting; otherwise the loop is woken for the next frame.
                    if (ready && running) {
                        firstFrame = true;
                        notifyComplete();
                        return;
                    }
                    if (!ready) {
                        lock.notify();
                    }
                }
            }
        } catch (Exception e) {
            // On a GPU invoke error the model is reloaded with one thread and decoding restarts
            // from time zero; any other error reports failure.
            if (PoseEstimator.isGpuInvokeError(e)) {
                Context context;
                if (detectMode == 0) {
                    context = BaseApplication.appContext;
                    PoseEstimator.release();
                    PoseEstimator.numThreads = 1;
                    PoseEstimator.loadModel(context);
                } else {
                    context = BaseApplication.appContext;
                    PoseDetectorHolder.recreate(context, 1);
                }
                seekRange(0L, 0L);
            } else {
                e.printStackTrace();
                notifyFailure();
            }
        }
    }

    public final void prepareDetect(final List<DetectBean> list) {
        try {
            // With no ranges, or a decoder already ready or released, progress is reported as 100
            // and completion signalled at once, but only if a listener is set.
            if (list.size() <= 0 || frameReady || released) {
                if (listener != null) {
                    firstFrame = true;
                    listener.onProgress(100);
                    listener.onComplete();
                    return;
                }
                return;
            }
            // The merged ranges are walked in order by handleTimeRange, starting at index 0.
            beans = (ArrayList) mergeBeans(list);
            frameCount = 0;
            atRangeStart = false;
            currentBean = beans.get(0);
            durationUs = totalDurationUs(list);
            // Cache size at start is the baseline subtracted in the progress count.
            videoTrackIndex = PortraitCache.maskCache.size();
            audioTrackIndex = countMatchingFrames(list, 2);
            postFrameTask();
            handler.post(new TaskRunnable(this, 18));
        } catch (Exception e) {
            e.printStackTrace();
            notifyFailure();
        }
    }

    @Override
    public final void releaseCodec() {
        // Posts the cleanup task before the codec is released, then drops the interpolation start
        // point.
        if (handler != null) {
            handler.post(BackgroundTask.CLEAR_CACHE_FILES);
        }
        super.releaseCodec();
        clearLastFrame();
    }
}
