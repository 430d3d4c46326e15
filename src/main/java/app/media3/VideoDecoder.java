/*
 * Decodes video samples from a MediaExtractor through a MediaCodec and releases decoded frames to
 * the codec's output, either rendered or dropped. The extractor, codec and bufferInfo fields are
 * set by the caller before decodeFrame is used. decodeFrame feeds input and pulls at most one
 * output frame per call. seekTo and release reset the shared flags (inputEndQueued, outputReady,
 * endOfStream) so feeding can restart after a flush or on a fresh setup.
 */
package app.media3;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * 视频解码器,负责从 MediaExtractor 解码视频帧到 Surface
 */
public final class VideoDecoder {
    public int trackIndex;
    public MediaExtractor extractor;
    public MediaCodec codec;
    public MediaFormat format;
    public MediaCodec.BufferInfo bufferInfo;
    public boolean endOfStream;
    /**
     * Timestamp reported as currentTimeUs_ once the end-of-stream buffer is reached, since that
     * buffer carries no usable frame time.
     */
    public long lastTimeUs;
    /**
     * Window in microseconds: a frame at or before the target is still shown if it lies less than
     * this far before it.
     */
    public long tolerance;
    public int decodeResult;

    public volatile long currentTimeUs_ = Long.MIN_VALUE; // 当前解码时间戳
    public volatile boolean outputReady = false; // 输出缓冲区准备标志
    private boolean inputEndQueued = false; // 已向解码器送入尾帧标志

    public VideoDecoder() {

    }

    /**
     * 解码一帧，直接通过 renderOutput 参数控制是否渲染到Surface。
     *
     * @param targetTimeUs 目标时间（微秒）
     * @param renderOutput 是否渲染到Surface
     * @return 解码结果 2-尾帧 3-已到达目标时间的帧 4-其他
     */
    public final int decodeFrame(long targetTimeUs, boolean renderOutput) {
        long st = System.currentTimeMillis();

        int res = 4;
        int tryDqColorFailedTimes = 0;  //dq buffer超时的次数

        // 取输出超时则重新送入数据，最多重试100次；取到一帧输出后结束
        decodeLoop:
        while (tryDqColorFailedTimes < 100) {
            //提取帧
            int inputBufferId = inputEndQueued ? -1 : codec.dequeueInputBuffer(1000);
            // A negative id means no input slot freed within 1 ms, or end of stream was already
            // queued; the loop then only drains output.
            if (inputBufferId >= 0) {
                // fill inputBuffers[inputBufferId] with valid data
                ByteBuffer inputBuffer = codec.getInputBuffer(inputBufferId);
                inputBuffer.clear();
                int sampleSize = extractor.readSampleData(inputBuffer, 0);
                // A negative size means the extractor has no samples left, so an empty buffer
                // flagged END_OF_STREAM is queued once and inputEndQueued stops further dequeues.
                if (sampleSize < 0) {
                    // We shouldn't stop the playback at this point, just pass the EOS
                    // flag to decoder, we will get it again from the
                    // dequeueOutputBuffer
                    codec.queueInputBuffer(inputBufferId, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    inputEndQueued = true;
                } else {
                    long sample_t = extractor.getSampleTime();
                    codec.queueInputBuffer(inputBufferId, 0, sampleSize, sample_t, 0);
                    // Advancing only after queuing makes the next call read the following sample.
                    extractor.advance();
                }
            }
            // Fed a frame to decoder, get output frame.
            int colorId;
            while (true) {
                colorId = codec.dequeueOutputBuffer(bufferInfo, 1000); // 1ms
                // A 1 ms output timeout counts toward the 100-try limit and jumps back to feed
                // another input sample; after 100 timeouts the method returns 4 without touching
                // any frame.
                if (colorId == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    tryDqColorFailedTimes++;
                    continue decodeLoop;
                }
                if (colorId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    continue;
                }
                if (colorId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // Subsequent data will conform to new format.
                    MediaFormat format = codec.getOutputFormat();
                    format.getInteger(MediaFormat.KEY_COLOR_FORMAT);
                    continue;
                }
                // Only a real buffer index leaves this loop; the buffer and format change signals
                // are drained and polled again.
                if (colorId >= 0) {
                    break;
                }
            }

            // 标记输出缓冲区准备就绪
            outputReady = true;

            if (renderOutput) {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    endOfStream = true;
                    currentTimeUs_ = lastTimeUs;
                } else {
                    endOfStream = false;
                    currentTimeUs_ = bufferInfo.presentationTimeUs;
                }

                boolean doRender;
                if (endOfStream) {
                    doRender = true;
                    res = 2;
                } else if (currentTimeUs_ <= targetTimeUs && Math.abs(currentTimeUs_ - targetTimeUs) >= tolerance) {
                    // 早于目标时间且超出容差的帧直接丢弃
                    doRender = false;
                } else {
                    doRender = true;
                    res = 3;
                }

                // The end-of-stream buffer is released without display even though res stays 2.
                if (endOfStream) {
                    // 尾帧不渲染
                    doRender = false;
                }

                codec.releaseOutputBuffer(colorId, doRender);
            } else {
                // When rendering is off the frame is released unseen and res stays 4, but
                // outputReady is still set.
                codec.releaseOutputBuffer(colorId, false);
            }
            break;
        }

        return res;
    }

    /**
     * 释放解码器拥有的硬件资源。
     */
    public final void release() {
        if (codec != null) {

            try {
                // stop and release sit in separate try blocks so a failing stop still lets release
                // run.
                codec.stop();
            } catch (Exception e) {
            }

            try {
                codec.release();
                codec = null;
            } catch (Exception e) {
            }

            System.gc();
        }

        if (extractor != null) {
            extractor.release();
            extractor = null;
        }

        // 重置输出状态
        outputReady = false;
        // Clearing this lets a reused instance feed input again after new codec and extractor
        // objects are assigned.
        inputEndQueued = false;
    }

    /**
     * 跳转到指定时间点
     *
     * @param timeUs 目标时间（微秒）
     */
    public final void seekTo(long timeUs) {
        if (extractor != null) {
            // The extractor lands on the sync sample at or before timeUs, so decodeFrame must then
            // skip forward using the tolerance rule.
            extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        // Flushing is done only after some output was produced, and inputEndQueued is cleared only
        // when the flush succeeds.
        if (codec != null && outputReady) {
            try {
                codec.flush();
                inputEndQueued = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        endOfStream = false;
    }

}
