package app.detect.video;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;

import app.vision.FaceUtils;

import com.prilaren.jni.facelib.FaceLibHelper;
import com.prilaren.prettyo.detect.video.DetectDataUtils;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Face detection in two passes. The first pass detects every fifth frame and fills the four
 * skipped times from the results on either side. If the last frame was never detected, a second
 * pass starts 1 s before it to fill the tail.
 */
public final class FaceTrackDecoder extends VideoFrameDecoder implements SurfaceTexture.OnFrameAvailableListener {

    public float[] lastFaceData;
    public TreeSet<Long> processedTimes = new TreeSet<>();
    public ArrayList<Long> pendingTimes = new ArrayList<>();
    public int skipCount = 0;

    public FaceTrackDecoder(String srcPath) {
        super(srcPath);
    }

    @Override
    public final void setupDecoder() {
        if (detector != null) {
            detector.frameListener = this;
        }
    }

    @Override
    public final void startDecode() {
        synchronized (FaceUtils.class) {
            // Taken under FaceUtils.class so that detectFrame cannot run detection during the
            // reset.
            FaceLibHelper.nativeResetV3(1);
        }
        try {
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            decoder.start();
            Thread.sleep(200L);
            synchronized (lock) {
                while (true) {
                    boolean eos = false;
                    while (true) {
                        if (!released) {
                            if (firstFrame) {
                                lock.wait();
                            }
                            if (!active) {
                                continue;
                            }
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
                            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER || outputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED || outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || outputIndex < 0) {
                                continue;
                            }
                            // Render to the surface, then wait until onFrameAvailable notifies.
                            if (bufferInfo.size != 0) {
                                startTimeUs = bufferInfo.presentationTimeUs;
                                decoder.releaseOutputBuffer(outputIndex, true);
                                lock.wait();
                                continue;
                            }
                            // First pass ended with the final frame undetected. Seek back
                            // 1,000,000 µs, clamped at 0, and run the second pass. The break
                            // leaves the inner loop so that eos starts false again.
                            if (lastFrameUs <= 0L && !processedTimes.contains(startTimeUs)) {
                                lastFrameUs = startTimeUs;
                                pendingTimes.clear();
                                active = true;
                                extractor.seekTo(Math.max(lastFrameUs - 1000000L, 0L), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                                Thread.sleep(200L);
                                decoder.flush();
                                break;
                            }
                            // Done. processedTimes becomes null, which makes detectFrame a no-op
                            // from then on.
                            firstFrame = true;
                            super.releaseCodec();
                            if (processedTimes != null) {
                                processedTimes.clear();
                                processedTimes = null;
                            }
                            lastFaceData = null;
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void decodeNext() {
        // No padding: the frame is read at its own frameWidth x frameHeight.
        configure(0.0f, 0.0f);
    }

    public final void detectFrame() {
        if (processedTimes == null) {
            return;
        }
        int width = frameWidth;
        int height = frameHeight;
        byte[] pixels = rgbaToRgb(detector.readFrame());
        // waits until a native reset holding this lock has finished
        synchronized (FaceUtils.class) {
        }
        float[] result = FaceUtils.detectFacesInBytes(pixels, width, height);
        // Recorded even when result is null, so this time is not retried. lastFaceData then keeps
        // the previous result.
        processedTimes.add(startTimeUs);
        if (result != null) {
            // Only results longer than 10 values are normalized and sorted. Shorter ones are
            // cached as returned.
            if (result.length > 10) {
                result = DetectDataUtils.normalizeCoords(result, width, height);
                result = DetectDataUtils.sortFrames(result);
            }
            DetectDataUtils.putCache(startTimeUs, result, true);
            // Skipped times are filled from lastFaceData to result. Jitter suppression runs only
            // when there are skipped times.
            if (pendingTimes.size() != 0) {
                DetectDataUtils.suppressJitter(lastFaceData, result, width, height);
                DetectDataUtils.fillCache(pendingTimes, lastFaceData, result);
            }
            lastFaceData = result.clone();
        }
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        try {
            synchronized (lock) {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(detector.transformMatrix);
                // Second pass: times after the last detected one are collected, and the final
                // frame at lastFrameUs is detected to close the gap. Earlier times are already
                // covered, so pending is dropped.
                if (lastFrameUs > 0) {
                    if (processedTimes.size() <= 0 || startTimeUs > processedTimes.last().longValue()) {
                        if (startTimeUs == lastFrameUs) {
                            detectFrame();
                            lock.notify();
                        } else {
                            pendingTimes.add(startTimeUs);
                            lock.notify();
                        }
                    } else {
                        pendingTimes.clear();
                        lock.notify();
                    }
                } else if (skipCount == 0) {
                    detectFrame();
                    skipCount = 4;
                    pendingTimes.clear();
                    lock.notify();
                } else {
                    pendingTimes.add(startTimeUs);
                    skipCount--;
                    lock.notify();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void releaseCodec() {
        super.releaseCodec();
        if (processedTimes != null) {
            processedTimes.clear();
            processedTimes = null;
        }
        lastFaceData = null;
    }
}
