/*
 * Decodes a video track from a MediaExtractor through a MediaCodec, showing a frame by releasing
 * its output buffer with render set. seekTo moves the extractor to the sync sample at or before a
 * time and flushes the codec. decodeBefore, decodeFrame and decodeAfter then each feed input and
 * take a single output buffer, differing only in which frames they render. They return 2 at end of
 * stream, 3 when the frame met their target and 4 otherwise. Each decoded timestamp updates
 * currentUs and the surrounding frame range found in frameTimes.
 */
package media.yuv;

import app.gl.ReleasableSurfaceTexture;
import app.worker.WorkerThread2;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class YuvDecoder {

    /**
     * Owned listener whose callbacks read currentUs and listener from this decoder.
     */
    public final FrameListener frameListener = new FrameListener(this);

    public ReleasableSurfaceTexture texture;
    public Surface surface;

    /**
     * FrameListener casts this to an EventRelay holding a FrameSynchronizer; null makes it ignore
     * frames.
     */
    public FrameCallback listener;

    public WorkerThread2 outputThread;

    // in
    public MediaExtractor extractor;
    public int trackIndex;

    // out
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;

    //sync
    public volatile boolean running;
    /**
     * Set once any output buffer arrives; seekTo flushes only when it is true.
     */
    public volatile boolean hasOutput = false;
    /**
     * Timestamp of the last decoded buffer, or durationUs after end of stream; FrameListener reads
     * it when a frame arrives.
     */
    public volatile long currentUs = Long.MIN_VALUE;
    /**
     * Window for treating a decoded frame as matching the target; used by decodeBefore and
     * decodeFrame.
     */
    public long frameToleranceUs;

    // stat
    public int frameIndex;
    public long prevFrameUs;
    /**
     * Bounds found by updateFrameRange; nextFrameUs is -1 when there is no later frame.
     */
    public long nextFrameUs;

    public long durationUs;
    public boolean endOfStream;
    /**
     * True once the end-of-stream input is queued, which stops input dequeuing until a flush or
     * release clears it.
     */
    private boolean inputEnded;

    public String path;

    //所有帧的时间戳
    public final ArrayList<Long> frameTimes = new ArrayList<>();

    public final void release() {
        // Clearing these first means a decoder reused after release starts with no output and
        // accepts input again.
        this.running = false;
        this.hasOutput = false;
        this.inputEnded = false;

        // Tears down texture, surface and output thread together; surface and outputThread must be
        // non-null whenever texture is.
        if (texture != null) {
            texture.release();
            texture = null;
            surface.release();
            surface = null;

            Handler handler = outputThread.handler;
            if (handler != null) {
                // Pending messages are dropped before quitSafely, which would otherwise still run
                // those already due.
                handler.removeCallbacksAndMessages(null);
            }
            outputThread.quitSafely();
            outputThread = null;
        }

        if (extractor != null) {
            try {
                extractor.release();
            } catch (Exception e) {
                e.printStackTrace();
            }

            extractor = null;
        }

        if (codec != null) {
            try {
                // stop and release are caught separately so a failing stop still lets release run;
                // codec stays set if release throws.
                codec.stop();
            } catch (Exception e) {
                Log.e("YUVDecoder" ,"release 1: ", e);
            }

            try {
                codec.release();
                codec = null;
            } catch (Exception e) {
                Log.e("YUVDecoder" ,"release 2: ", e);
            }

            System.gc();
        }

        // Cleared last; FrameListener then skips any frame that still arrives.
        this.listener = null;
    }

    // ==================================================================================================================

    public final void seekTo(long us) {
        if (extractor != null) {
            // Lands on the sync sample at or before us, so reaching an exact frame takes further
            // decode calls that drop earlier frames.
            extractor.seekTo(us, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            Log.e("YUVDecoder" ,"ppppp:extractor seekFile: " + us + "  " + extractor.getSampleTime() + "  "  + nextFrameUs);
        }

        // Flushing discards queued input and output so frames from before the seek are not
        // returned; inputEnded is reset because the flushed codec takes input again.
        if (codec != null && hasOutput) {
            try {
                codec.flush();
                inputEnded = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        endOfStream = false;
    }

    public final int decodeBefore(final long seekTimeUs, boolean fetchFrame) throws RuntimeException {
        // Stays 4 unless an output buffer settles it. 100 empty output polls of 1 ms each, plus up
        // to 1 ms per input wait, cap a call at about 100 to 200 ms of waiting.
        int decodeState = 4;
        boolean decoding = true;
        int tryTimes = 0;

        while (decoding && tryTimes < 100) {
            // After end-of-stream input has been queued, only output is polled.
            int inputIndex = inputEnded ? -1 : codec.dequeueInputBuffer(1000);

            if (inputIndex > -1) {
                ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                inputBuffer.clear();

                int sampleSize = extractor.readSampleData(inputBuffer, 0); //读入数据 getSampleTime()获取时间戳

                // A negative size means the extractor has no more samples, so an empty buffer
                // flagged end of stream is queued.
                if (sampleSize < 0) {
                    codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEnded = true;

                } else {
                    long time = extractor.getSampleTime();
                    codec.queueInputBuffer(inputIndex, 0, sampleSize, time, 0);
                    extractor.advance(); //next nal
                }
            }

            Log.e("YUVDecoder" ,"index: decodePre: inputIndex: " + inputIndex);

            // Try to get a decoded output frame.
            while (true) {
                int outIndex = codec.dequeueOutputBuffer(bufferInfo, 1000);

                // Only INFO_TRY_AGAIN_LATER counts toward the 100-try limit.
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    continue;

                } else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    tryTimes++;
                    break;

                } else if (outIndex < 0) {
                    // Other negative codes, such as a buffers-changed notice, are polled again
                    // without counting.
                    continue;
                }

                hasOutput = true;

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    endOfStream = true;
                    // End of stream pins currentUs to durationUs.
                    currentUs = durationUs;

                } else {
                    endOfStream = false;
                    currentUs = bufferInfo.presentationTimeUs;

                    updateFrameRange();
                }

                //fetchFrame为true时只渲染时间戳完全一致的帧
                boolean render = false;

                if (endOfStream) {
                    decodeState = 2;

                } else if (!fetchFrame && (currentUs <= seekTimeUs && seekTimeUs - currentUs < frameToleranceUs || seekTimeUs >= durationUs)
                        || fetchFrame && (currentUs == seekTimeUs || seekTimeUs >= durationUs)) {
                    // Without fetchFrame the frame must sit at or before the target by less than
                    // the tolerance: with target 100000 and tolerance 33000, a frame at 80000
                    // renders with state 3, while one at 60000 is dropped with state 4. With
                    // fetchFrame only an exact match counts. A target at or past durationUs
                    // accepts any frame.
                    decodeState = 3;
                    render = true;
                }

                Log.e("YUVDecoder" ,"index: decodePre: decodeState: " + outIndex + "  " + seekTimeUs + "   " + currentUs);
                codec.releaseOutputBuffer(outIndex, render);

                // Exactly one output buffer is handled per call, matched or not, so reaching a
                // target takes repeated calls.
                decoding = false;
                break;
            }
        }

        //result: decodeState
        return decodeState;
    }

    public final int decodeFrame(final long seekTimeUs, boolean fetchFrame) throws RuntimeException {
        long t1 = System.currentTimeMillis();
        int decodeState = 4;
        boolean decoding = true;
        int tryTimes = 0;

        while (decoding && tryTimes < 100) {
            int inputIndex = inputEnded ? -1 : codec.dequeueInputBuffer(1000);

            if (inputIndex > -1) {
                ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                inputBuffer.clear();

                int sampleSize = extractor.readSampleData(inputBuffer, 0); //读入数据 getSampleTime()获取时间戳

                if (sampleSize < 0) {
                    codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEnded = true;

                } else {
                    long time = extractor.getSampleTime();
                    codec.queueInputBuffer(inputIndex, 0, sampleSize, time, 0);
                    extractor.advance(); //next nal
                }
            }

            // Try to get a decoded output frame.
            while (true) {
                int outIndex = codec.dequeueOutputBuffer(bufferInfo, 1000);

                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    continue;

                } else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    tryTimes++;
                    break;

                } else if (outIndex < 0) {
                    continue;
                }

                hasOutput = true;

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    endOfStream = true;
                    currentUs = durationUs;

                } else {
                    endOfStream = false;
                    currentUs = bufferInfo.presentationTimeUs;

                    updateFrameRange();
                }

                if (endOfStream) {
                    decodeState = 2;

                } else if (currentUs > seekTimeUs || (Math.abs(currentUs - seekTimeUs) < frameToleranceUs) || seekTimeUs >= durationUs) {
                    //已到达或越过目标时间 渲染当前帧
                    decodeState = 3;
                    // Forcing the flag renders a matched frame whatever the caller asked. A match
                    // is any frame after the target or within the tolerance on either side; for
                    // example, target 100000 with tolerance 33000 accepts 70000 and anything
                    // later.
                    fetchFrame = true;
                }

                // Unmatched frames are rendered only when the caller passed fetchFrame true;
                // end-of-stream buffers also use the caller's flag.
                codec.releaseOutputBuffer(outIndex, fetchFrame);

                decoding = false;
                break;
            }
        }

        long t2 = System.currentTimeMillis();
        
        Log.e("YUVDecoder" ,"tryTimes: " + tryTimes + "  " + (t2 - t1));

        //result: decodeState
        return decodeState;
    }

    public final int decodeAfter(final long seekTimeUs) throws RuntimeException {
        int decodeState = 4;
        boolean decoding = true;
        int tryTimes = 0;

        while (decoding && tryTimes < 100) {
            int inputIndex = inputEnded ? -1 : codec.dequeueInputBuffer(1000);

            if (inputIndex > -1) {
                ByteBuffer inputBuffer = codec.getInputBuffer(inputIndex);
                inputBuffer.clear();

                int sampleSize = extractor.readSampleData(inputBuffer, 0); //读入数据 getSampleTime()获取时间戳

                if (sampleSize < 0) {
                    codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEnded = true;

                } else {
                    long time = extractor.getSampleTime();
                    codec.queueInputBuffer(inputIndex, 0, sampleSize, time, 0);
                    extractor.advance(); //next nal
                }

                Log.e("YUVDecoder" ,"bbbb:decodePost: " + seekTimeUs + "  " + false + "  " + durationUs + "  " + sampleSize + "  " + extractor.getSampleTime());
            }

            Log.e("YUVDecoder" ,"index:decodePost: inputIndex: " + inputIndex);

            // Try to get a decoded output frame.
            while (true) {
                int outIndex = codec.dequeueOutputBuffer(bufferInfo, 1000);

                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    continue;

                } else if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    tryTimes++;
                    break;

                } else if (outIndex < 0) {
                    continue;
                }

                hasOutput = true;

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    endOfStream = true;
                    currentUs = durationUs;

                } else {
                    endOfStream = false;
                    currentUs = bufferInfo.presentationTimeUs;

                    updateFrameRange();
                }

                boolean fetchFrame = true;

                if (endOfStream) {
                    fetchFrame = false;
                    decodeState = 2;

                } else if (currentUs > seekTimeUs || seekTimeUs >= durationUs) {
                    // Only frames strictly after the target count, so target 100000 drops a frame
                    // at 100000 itself and shows the next one; earlier frames and end of stream
                    // are released unrendered.
                    decodeState = 3;

                } else {
                    fetchFrame = false;
                }

                Log.e("YUVDecoder" ,"index:decodePost: decodeState: " + outIndex + "  " + seekTimeUs + "   " + currentUs + "  " + decodeState);

                codec.releaseOutputBuffer(outIndex, fetchFrame);

                decoding = false;
                break;
            }
        }

        //result: decodeState
        return decodeState;
    }

    public final void updateFrameRange() {
        //时间戳不足两个 直接返回
        if (frameTimes.size() <= 1) {
            return;
        }

        //前后范围内的时间不处理
        if (currentUs >= prevFrameUs && currentUs < nextFrameUs) {
            return;
        }

        // At or past the end, the last timestamp becomes the previous frame and there is no next
        // one.
        if (currentUs >= durationUs) {
            prevFrameUs = frameTimes.get(frameTimes.size() - 1);
            nextFrameUs = -1;

        } else {
            //二分法查找当前索引(只查前/后一帧)
            //rightIndex为-1表示没有后一帧
            int rightIndex = frameTimes.size();
            int leftIndex = 0;

            // index lies strictly between leftIndex and rightIndex, so index - 1 is never
            // negative, and index + 1 is read only after checking that index is not the last.
            while (rightIndex - leftIndex > 1) {
                int index = (leftIndex + rightIndex) / 2;
                long timeUs = frameTimes.get(index);

                if (currentUs == timeUs) {
                    if (index == (frameTimes.size() - 1)) {
                        leftIndex = index;
                        rightIndex = -1;
                        break;

                    } else {
                        leftIndex = index;
                        rightIndex = index + 1;
                        break;
                    }

                } else if (currentUs < timeUs) {
                    if (frameTimes.get(index - 1) <= currentUs) {
                        leftIndex = index - 1;
                        rightIndex = index;
                        break;

                    } else {
                        rightIndex = index;
                    }

                } else {
                    if (index == (frameTimes.size() - 1)) {
                        leftIndex = index;
                        rightIndex = -1;
                        break;

                    } else if (currentUs < frameTimes.get(index + 1)) {
                        leftIndex = index;
                        rightIndex = index + 1;
                        break;

                    } else {
                        leftIndex = index;
                    }
                }
            }

            // For example, with times 0, 33, 66, 100 and currentUs 50, index 2 holds 66; 50 is
            // below it and 33 is not, giving prev 33 and next 66. With currentUs 100 the search
            // first moves leftIndex to 2, then finds 100 at the last index, giving prev 100 and
            // next -1.
            prevFrameUs = frameTimes.get(leftIndex);
            if (rightIndex == -1) {
                nextFrameUs = -1;

            } else if (rightIndex >= frameTimes.size()) {
                nextFrameUs = -1;

            } else {
                nextFrameUs = frameTimes.get(rightIndex);
            }
        }
    }

    /**
     * Empty marker type; FrameListener casts the actual listener to EventRelay.
     */
    public interface FrameCallback {
    }
}
