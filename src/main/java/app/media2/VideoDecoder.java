/*
 * Decodes a video track frame by frame through MediaCodec into a Surface built on a
 * SurfaceTexture, handing each output buffer to frameFilter, which decides whether it is rendered.
 * Track selection and the sampleTimes table work as in TrackReader, except that sync times are
 * gathered with SEEK_TO_PREVIOUS_SYNC every 100 s and no leading 0 is added. The expected order is
 * the constructor, prepareDecoder, then repeated decodeNextFrame or drainFrames, seekTo to jump,
 * and release last. decodeNextFrame, drainFrames, prepareDecoder and release synchronize on the
 * instance; seekTo and updateRange do not.
 */
package app.media2;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import app.video.player.VideoPlayer;

public final class VideoDecoder {

    private static final int TYPE_VIDEO = 1;

    public MediaExtractor extractor;
    public MediaCodec decoder;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public MediaCodec.BufferInfo bufferInfo;
    public long currentTime;
    public long lowerBound;
    public long upperBound;
    public int trackIndex;
    public long firstTime;
    public long durationUs;
    public MediaFormat format;
    public FrameFilter frameFilter;
    public ArrayList sampleTimes = new ArrayList();

    public VideoDecoder(int mediaType, String path) throws Exception {
        String mediaTypeName = "audio";

        try {
            this.extractor = new MediaExtractor();
            this.extractor.setDataSource(path);
        } catch (Exception e) {
            // setDataSource can fail after the extractor exists, so it is released before the
            // exception is rethrown.
            if (this.extractor != null) {
                this.extractor.release();
                this.extractor = null;
            }
            throw e;
        }

        int per;
        int index = -1;

        String typePrefix;
        for (per = 0; per < this.extractor.getTrackCount(); ++per) {
            MediaFormat format = this.extractor.getTrackFormat(per);
            // Any mediaType other than TYPE_VIDEO looks for an audio track.
            typePrefix = mediaType == TYPE_VIDEO ? "video" : "audio";
            if (format.getString(MediaFormat.KEY_MIME).startsWith(typePrefix)) {
                index = per;
                break;
            }
        }

        this.trackIndex = index;
        if (this.trackIndex < 0) {
            if (mediaType == TYPE_VIDEO) mediaTypeName = "video";
            this.extractor.release();
            this.extractor = null;
            throw new Exception("No track found for " + mediaTypeName);
        } else {
            this.extractor.selectTrack(this.trackIndex);
            this.format = this.extractor.getTrackFormat(this.trackIndex);
            if (mediaType == TYPE_VIDEO) {

                this.durationUs = this.format.getLong(MediaFormat.KEY_DURATION);

                // 100 * 1000 * 1000 us is 100 s and fits in int arithmetic; a 250 s video is
                // probed at 0, 100 s and 200 s only, each seek landing on the sync sample at or
                // before that time.
                long sampleInterval = 100 * 1000 * 1000;
                long time;
                for (time = 0L; time < this.durationUs; time += sampleInterval) {
                    this.extractor.seekTo(time, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);

                    long sampleTime = this.extractor.getSampleTime();
                    // Negative results, which getSampleTime gives when no sample is left, are kept
                    // here; only a trailing one is dealt with below.
                    if (!this.sampleTimes.contains(sampleTime)) {
                        this.sampleTimes.add(sampleTime);
                    }
                }

                // Use the duration as the last boundary, replacing a trailing negative sample time
                if (!this.sampleTimes.isEmpty()) {
                    // Example: [0, 98000000, -1] becomes [0, 98000000, durationUs]; a negative
                    // entry earlier in the list stays.
                    if ((Long) this.sampleTimes.get(this.sampleTimes.size() - 1) < 0) {
                        this.sampleTimes.set(this.sampleTimes.size() - 1, this.durationUs);
                    } else {
                        this.sampleTimes.add(this.durationUs);
                    }
                    long duration = 0L;
                    this.firstTime = (Long) this.sampleTimes.get((int) duration);
                    this.lowerBound = (Long) this.sampleTimes.get((int) duration);
                    // If durationUs is 0 or less the list stays empty and the bounds stay 0; if
                    // its only entry was negative, the set leaves one element and get(1) throws
                    // IndexOutOfBoundsException from the constructor.
                    this.upperBound = (Long) this.sampleTimes.get(1);
                }
            }

            this.bufferInfo = new MediaCodec.BufferInfo();
        }
    }

    /**
     * Feeds up to one sample per input buffer, waiting 1 ms for each and stopping at the first
     * wait that finds none, then releases every output buffer that becomes ready within 1 ms.
     * Returns true if at least one frame was released, false if none was, and true with no
     * decoder. Unlike decodeNextFrame it does not call updateRange.
     */
    public final synchronized boolean drainFrames() {
        if (this.decoder == null) {
            return true;
        } else {
            boolean found = false;

            // The index from dequeueInputBuffer selects an entry of this array, so the array is
            // fetched once before the loop.
            ByteBuffer[] i = this.decoder.getInputBuffers();
            for (int j = 0; j < i.length; ++j) {
                int inputIndex = this.decoder.dequeueInputBuffer(1000L);
                if (inputIndex < 0) {
                    break;
                }

                ByteBuffer buffer = i[inputIndex];
                buffer.clear();
                int sampleSize = this.extractor.readSampleData(buffer, 0);
                if (sampleSize < 0) {
                    // End of stream is queued once the extractor has no more samples.
                    this.decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    long sampleTime = this.extractor.getSampleTime();
                    this.decoder.queueInputBuffer(inputIndex, 0, sampleSize, sampleTime, 0);
                    this.extractor.advance();
                }
            }

            while (true) {
                if (this.decoder != null) {

                    int j = this.decoder.dequeueOutputBuffer(this.bufferInfo, 1000L);
                    // INFO_TRY_AGAIN_LATER: nothing more is ready, so the method returns. Format
                    // and buffer changes are passed over.
                    if (j == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        return found;
                    }

                    // Only non-negative values are output buffer indices; the negative status
                    // codes fall through and the loop polls again.
                    if (j != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED && j != MediaCodec.INFO_OUTPUT_FORMAT_CHANGED && j >= 0) {
                        this.currentTime = this.bufferInfo.presentationTimeUs;
                        int flags = this.bufferInfo.flags;
                        boolean doRender = false;
                        if (this.frameFilter != null) {
                            ByteBuffer[] buffers = this.decoder.getOutputBuffers();
                            ByteBuffer doRender2 = buffers[j];
                            // Without a filter doRender stays false and the buffer is released
                            // without being drawn.
                            doRender = ((VideoPlayer) this.frameFilter).onFrameProcess(this, doRender2, this.bufferInfo);
                        }

                        try {
                            // A failure to release is ignored and the frame still counts toward
                            // the result.
                            this.decoder.releaseOutputBuffer(j, doRender);
                        } catch (Exception ex) {
                        }

                        found = true;
                    }
                }
            }
        }
    }

    /**
     * Queues at most one sample, then waits for one output buffer. Returns false when none is
     * ready within 1 ms, even if a sample was queued; true after releasing one frame, or at once
     * with no decoder.
     */
    public final synchronized boolean decodeNextFrame() {
        boolean render = false;

        if (this.decoder == null) {
            return true;
        } else {
            Log.e("decord", "decodeVideoNextBuffer: " + this.currentTime);

            // If no input buffer frees up within 1 ms the feed step is skipped and output is still
            // polled.
            int bufferIndex = this.decoder.dequeueInputBuffer(1000L);
            if (bufferIndex >= 0) {
                ByteBuffer[] decoderOutputBuffers = this.decoder.getInputBuffers();
                ByteBuffer buffer = decoderOutputBuffers[bufferIndex];
                buffer.clear();
                int size = this.extractor.readSampleData(buffer, 0);
                if (size < 0) {
                    this.decoder.queueInputBuffer(bufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    long sampleTime = this.extractor.getSampleTime();
                    this.decoder.queueInputBuffer(bufferIndex, 0, size, sampleTime, 0);
                    this.extractor.advance();
                }
            }

            // Format and buffer changes are skipped by polling again; only INFO_TRY_AGAIN_LATER
            // gives up.
            do {
                bufferIndex = this.decoder.dequeueOutputBuffer(this.bufferInfo, 1000L);
                if (bufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return false;
                }
            } while (bufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED || bufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED || bufferIndex < 0);

            if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                // With durationUs 10000000, end of stream sets currentTime to 10000000, so
                // updateRange takes its past-the-end branch and the span runs from the
                // second-to-last entry to durationUs.
                this.currentTime = durationUs;
            } else {
                this.currentTime = this.bufferInfo.presentationTimeUs;
            }
            this.updateRange();
            Log.e("decord", "decodeVideoNextBuffer2222222: " + this.currentTime);
            if (this.frameFilter != null) {
                ByteBuffer[] decoderOutputBuffers = this.decoder.getOutputBuffers();
                ByteBuffer buffer = decoderOutputBuffers[bufferIndex];
                Log.e("decord", "decodeVideoNextBuffer3333333: " + this.currentTime);
                FrameFilter filter = this.frameFilter;
                render = ((VideoPlayer) filter).onFrameProcess(this, buffer, this.bufferInfo);
            }

            // Rendering true sends the frame to the Surface, which is what fires the
            // SurfaceTexture's frame-available listener.
            this.decoder.releaseOutputBuffer(bufferIndex, render);
            return true;
        }
    }

    /**
     * Frees the SurfaceTexture, Surface, codec and extractor in that order and nulls each, so a
     * second call does nothing. A failing stop is printed and the codec is still released.
     * Afterwards decodeNextFrame and drainFrames return true at once and seekTo returns without
     * effect.
     */
    public final synchronized void release() {
        try {
            if (this.surfaceTexture != null) {
                Log.e("GlSurfaceCreate11111", "decode: release :" + System.currentTimeMillis());
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }

            if (this.surface != null) {
                this.surface.release();
                this.surface = null;
            }

            if (this.decoder != null) {
                try {
                    this.decoder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.decoder.release();
                decoder = null;
            }

            if (this.extractor != null) {
                this.extractor.release();
                this.extractor = null;
            }
            System.gc();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns without effect before prepareDecoder or after release. The extractor moves to the
     * sync sample at or before seek and flush drops queued input and pending output, so frames
     * between that sync sample and seek come out next with earlier timestamps even though
     * currentTime is set to seek. The bounds are refreshed only by the next decodeNextFrame.
     */
    public final void seekTo(long seek) {
        if (null == decoder) return;

        if (this.extractor != null) {
            this.extractor.seekTo(seek, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }

        if (this.decoder != null) {
            try {
                this.decoder.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.currentTime = seek;
    }

    /**
     * Same search as TrackReader.updateRange over this class's table, needing it ascending with
     * durationUs last. With an empty table, which happens when durationUs is 0 or less, any call
     * throws IndexOutOfBoundsException, since the cached span from 0 to 0 never contains
     * currentTime.
     */
    public final void updateRange() {
        if (this.currentTime < this.lowerBound || this.currentTime >= this.upperBound) {
            int high = this.sampleTimes.size();
            int low = 0;
            if (this.currentTime >= this.durationUs) {
                this.lowerBound = (Long) this.sampleTimes.get(high - 2);
                this.upperBound = this.durationUs;
            } else {
                while (high - low > 1) {
                    int middle = (low + high) / 2;
                    Long timeOffset;
                    if (this.currentTime == (timeOffset = (Long) this.sampleTimes.get(middle))) {
                        low = middle;
                        high = middle + 1;
                        break;
                    }

                    if (this.currentTime < timeOffset) {
                        if ((Long) this.sampleTimes.get(middle - 1) <= this.currentTime) {
                            low = middle - 1;
                            high = middle;
                            break;
                        }

                        high = middle;
                    } else if (this.currentTime < (Long) this.sampleTimes.get(middle + 1)) {
                        low = middle;
                        high = middle + 1;
                        break;
                    } else {
                        low = middle;
                    }
                }

                this.lowerBound = (Long) this.sampleTimes.get(low);
                this.upperBound = (Long) this.sampleTimes.get(high);
            }
        }
    }

    /**
     * Configures the codec at the track's full size with no retry, unlike
     * TrackReader.startDecoder. createDecoderByType may throw IOException; configure and start
     * failures propagate unchecked. The method then blocks 200 ms, and an interruption is only
     * printed.
     */
    public final synchronized void prepareDecoder(int textureId, SurfaceTexture.OnFrameAvailableListener frameAvailableListener) throws IOException {
        this.surfaceTexture = new SurfaceTexture(textureId);
        this.surfaceTexture.setOnFrameAvailableListener(frameAvailableListener);
        this.surface = new Surface(this.surfaceTexture);

        this.decoder = MediaCodec.createDecoderByType(this.format.getString(MediaFormat.KEY_MIME));
        this.decoder.configure(this.format, surface, null, 0);
        this.decoder.start();

        try {
            Thread.sleep(200L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sees each decoded output buffer and answers whether the frame is rendered to the surface.
     * The instance assigned to frameFilter is cast to VideoPlayer when frames are handled.
     */
    public interface FrameFilter {
        boolean onFrameProcess(VideoDecoder decoder, ByteBuffer buffer, MediaCodec.BufferInfo info);
    }

}
