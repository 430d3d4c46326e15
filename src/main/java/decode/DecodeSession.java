package decode;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * One opened video: its extractor, track format and decoder (rendering to a surface), and the
 * frame last shown. seekTo decodes from the sync frame before the target and renders one frame.
 */
public final class DecodeSession {
    private static final long TIMEOUT_US = 10000L;

    public MediaExtractor extractor;
    public MediaFormat format;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;
    public long durationUs;
    public int width;
    public int height;
    /** Time between two frames, in microseconds. */
    public long frameIntervalUs;
    /** Presentation time of the frame last rendered, in microseconds. */
    public volatile long currentTimeUs = -1L;

    /**
     * Shows the frame at timeUs. With exact, frames are decoded from the preceding sync frame up to
     * the first frame that reaches timeUs (less half a frame); otherwise the sync frame itself is
     * shown.
     */
    public void seekTo(long timeUs, boolean exact) {
        long target = Math.max(0L, Math.min(timeUs, durationUs));
        extractor.seekTo(target, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        codec.flush();
        boolean inputDone = false;
        long threshold = target - frameIntervalUs / 2;
        // Bounded so that a decoder that never answers cannot hold the thread forever.
        for (int tries = 0; tries < 2000; tries++) {
            if (!inputDone) {
                int in = codec.dequeueInputBuffer(TIMEOUT_US);
                if (in >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(in);
                    int size = buffer == null ? -1 : extractor.readSampleData(buffer, 0);
                    if (size < 0) {
                        codec.queueInputBuffer(in, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        inputDone = true;
                    } else {
                        codec.queueInputBuffer(in, 0, size, extractor.getSampleTime(), 0);
                        extractor.advance();
                    }
                }
            }
            int out = codec.dequeueOutputBuffer(bufferInfo, TIMEOUT_US);
            if (out >= 0) {
                boolean last = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                boolean reached = !exact || bufferInfo.presentationTimeUs >= threshold || last;
                boolean render = reached && bufferInfo.size > 0;
                codec.releaseOutputBuffer(out, render);
                if (render) {
                    currentTimeUs = bufferInfo.presentationTimeUs;
                }
                if (reached) {
                    return;
                }
            }
        }
    }

    /** Stops and frees the decoder and the extractor; safe to call more than once. */
    public void release() {
        if (codec != null) {
            try {
                codec.stop();
            } catch (Exception e) {
                // Not started, or already stopped.
            }
            codec.release();
            codec = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }
}
