/*
 * Pulls the compressed samples of one audio or video track from a file through MediaExtractor,
 * feeds them to a MediaCodec and drains one decoded buffer per call, rendering it or not. A
 * constructor opens the source, selects the track and keeps its MediaFormat. decodeFrame or
 * decodeNext is then called repeatedly, though it does nothing while codec is null; seekTo moves
 * the extractor and flushes the codec, and release frees everything. The decode, seek and release
 * methods are synchronized on the instance, so a release cannot interleave with a decode step.
 */
package app.video;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.view.Surface;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;

public final class VideoDecoder {

    /**
     * Interface for custom processing of decoded frames.
     */
    public interface FrameCallback {

    }

    /**
     * Optional per-frame hook: when it is non-null, decodeFrame casts it to FrameRenderer, and the
     * result of onOutputBuffer can veto a frame that would otherwise be rendered.
     */
    public FrameCallback frameCallback;
    /**
     * Read from the track format only for video tracks. It stays 0 for audio, so end of stream
     * then sets lastSeekTimeUs to 0.
     */
    public long durationUs;
    public int trackIndex;
    /**
     * Format of the selected track; for video, the constructor may already have scaled its width
     * and height.
     */
    public MediaFormat trackFormat;
    public MediaExtractor extractor;
    public MediaCodec codec;
    /**
     * release calls codec.stop() only when this is true.
     */
    public boolean codecStarted;
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Set when the codec emits its end-of-stream buffer, and cleared by seekTo.
     */
    public boolean endOfStream;
    /**
     * Presentation time of the last drained buffer, or durationUs at end of stream, or the
     * requested target after seekTo, even though decoding restarts at an earlier sync frame.
     */
    public long lastSeekTimeUs;
    /**
     * Presentation time of the last buffer that was actually released for rendering.
     */
    public long lastRenderTimeUs;
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    // trackType 1 selects the video track, any other value the audio track
    public VideoDecoder(int trackType, String path, float pathScale) throws Exception {
        // create extractor and choose appropriate track
        extractor = new MediaExtractor();
        // On failure the extractor is released here, so an unreadable source or a missing track
        // does not leave it open before the exception propagates.
        try {
            extractor.setDataSource(path);

            trackIndex = findTrack(trackType, extractor);
            if (trackIndex < 0) {
                throw new Exception("No track found for " + (trackType == 1 ? "video" : "audio"));
            }
        } catch (Exception e) {
            extractor.release();
            throw e;
        }
        extractor.selectTrack(trackIndex);
        trackFormat = extractor.getTrackFormat(trackIndex);

        if (trackType == 1) {
            // Scaling applies only when pathScale differs from 1 by more than 0.001, and the sizes
            // are truncated: 1920x1080 at 0.5 gives 960x540, and a width of 1920 at 0.333 gives
            // 639.
            if (Math.abs(pathScale - 1f) > 0.001) {
                int videoWidth = getWidth();
                int videoHeight = getHeight();
                trackFormat.setInteger(MediaFormat.KEY_WIDTH, (int) (videoWidth * pathScale));
                trackFormat.setInteger(MediaFormat.KEY_HEIGHT, (int) (videoHeight * pathScale));
            }
            durationUs = trackFormat.getLong(MediaFormat.KEY_DURATION);
        }
        bufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * Same steps as the path constructor, but reads from an already open file descriptor.
     */
    public VideoDecoder(int trackType, FileDescriptor fd, float pathScale) throws Exception {
        // create extractor and choose appropriate track
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(fd);

            trackIndex = findTrack(trackType, extractor);
            if (trackIndex < 0) {
                throw new Exception("No track found for " + (trackType == 1 ? "video" : "audio"));
            }
        } catch (Exception e) {
            extractor.release();
            throw e;
        }
        extractor.selectTrack(trackIndex);
        trackFormat = extractor.getTrackFormat(trackIndex);

        if (trackType == 1) {
            if (Math.abs(pathScale - 1f) > 0.001) {
                int videoWidth = getWidth();
                int videoHeight = getHeight();
                trackFormat.setInteger(MediaFormat.KEY_WIDTH, (int) (videoWidth * pathScale));
                trackFormat.setInteger(MediaFormat.KEY_HEIGHT, (int) (videoHeight * pathScale));
            }
            durationUs = trackFormat.getLong(MediaFormat.KEY_DURATION);
        }
        bufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * Sequential playback step: every drained frame is rendered, and the call returns true
     * whenever a buffer came out, false only when none was ready in time.
     */
    public synchronized boolean decodeNext() throws Exception {
        return decodeFrame(true, -1);
    }

    /**
     * Queues one input sample and drains one output buffer.
     * Returns false if no output buffer was ready, or if renderTimeUs is set
     * and the frame was not rendered.
     */
    public synchronized boolean decodeFrame(boolean removeOnFinish, long renderTimeUs) throws Exception {
        // With no codec attached, nothing is decoded and the call reports success.
        if (codec == null) {
            return true;
        }

        // Waits at most 1 ms for an input slot; if none is free, the input step is skipped and
        // output is still drained.
        int index = codec.dequeueInputBuffer(1_000);
        if (index > -1) {
            ByteBuffer inputBuffer = codec.getInputBuffers()[index];
            int sampleSize = extractor.readSampleData(inputBuffer, 0);
            // A negative size means the extractor has no more samples, so an empty buffer flagged
            // end-of-stream is queued to let the codec emit its remaining frames.
            if (sampleSize < 0) {
                codec.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            } else {
                long when = extractor.getSampleTime();
                codec.queueInputBuffer(index, 0, sampleSize, when, 0);
                extractor.advance();
            }
        }

        while (true) {
            // Waits up to 3 ms for output. The loop is left only by returning a result or by
            // throwing.
            int outputBufIndex = codec.dequeueOutputBuffer(bufferInfo, 3_000);
            if (outputBufIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return false;
            } else if (outputBufIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED
                    || outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // poll again for a decoded buffer
                continue;
            } else if (outputBufIndex < 0) {
                throw new RuntimeException("unexpected result from dequeueOutputBuffer: " + outputBufIndex);
            } else {
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    endOfStream = true;
                    lastSeekTimeUs = durationUs;
                    codec.releaseOutputBuffer(outputBufIndex, false);
                    // At end of stream nothing is rendered; the call reports true when
                    // removeOnFinish is set or no target time was given.
                    return removeOnFinish || renderTimeUs < 0;
                } else {
                    lastSeekTimeUs = bufferInfo.presentationTimeUs;
                    // With a target time, only frames at or past it are rendered. For renderTimeUs
                    // 500000, a frame at 466666 is dropped and the call returns false, while a
                    // frame at 500000 is rendered. Without a target, removeOnFinish alone decides.
                    boolean doRender = renderTimeUs >= 0 ? bufferInfo.presentationTimeUs >= renderTimeUs : removeOnFinish;
                    if (frameCallback != null) {
                        ByteBuffer buffer = codec.getOutputBuffers()[outputBufIndex];
                        if (doRender) {
                            doRender = ((FrameRenderer) frameCallback).onOutputBuffer(bufferInfo);
                        }
                    }
                    if (doRender) {
                        lastRenderTimeUs = lastSeekTimeUs;
                    }
                    // True sends the frame to the codec's output surface; false only hands the
                    // buffer back to the codec.
                    codec.releaseOutputBuffer(outputBufIndex, doRender);
                    // With no target time, the result is true even for a frame that was not
                    // rendered.
                    return doRender || renderTimeUs < 0;
                }
            }
        }
    }

    /**
     * Returns the index of the first track whose MIME type starts with "video" (trackType 1) or
     * "audio", such as "video/avc", or -1 if no track matches.
     */
    public int findTrack(int trackType, MediaExtractor extractor) {
        String trackName = trackType == 1 ? "video" : "audio";
        for (int i = 0; i < extractor.getTrackCount(); ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(trackName)) {
                return i;
            }
        }
        return -1;
    }

    public int getWidth() {
        return trackFormat.getInteger(MediaFormat.KEY_WIDTH);
    }

    public int getHeight() {
        return trackFormat.getInteger(MediaFormat.KEY_HEIGHT);
    }

    /**
     * Rotation in degrees, or 0 when there is no format or no rotation key.
     */
    public int getRotation() {
        if (trackFormat == null) {
            return 0;
        }
        return !trackFormat.containsKey(MediaFormat.KEY_ROTATION) ? 0 : trackFormat.getInteger(MediaFormat.KEY_ROTATION);
    }

    /**
     * Scans every track of the extractor, not just the selected one, so a video decoder can report
     * an audio track. It returns false after release.
     */
    public boolean hasAudio() {
        if (extractor == null) {
            return false;
        }
        for (int i = 0, size = extractor.getTrackCount(); i < size; ++i) {
            MediaFormat format = extractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("audio")) {
                return true;
            }
        }
        return false;
    }

    /**
     * The codec is stopped and then released; release runs in finally even when stop throws, and
     * the throwable is only printed. The SurfaceTexture, Surface and extractor follow. Each field
     * is nulled, so a second call does nothing.
     */
    public synchronized void release() {
        if (codec != null) {
            try {
                if (codecStarted) {
                    codec.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            } finally {
                codec.release();
                codec = null;
            }
            codecStarted = false;
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

    /**
     * Does nothing without a codec. Otherwise it moves to the sync frame at or before seekTimeUs,
     * drops buffers queued before the seek and clears endOfStream. Passing seekTimeUs as
     * renderTimeUs to decodeFrame afterwards skips the frames before the target.
     */
    public synchronized void seekTo(long seekTimeUs) {
        if (codec == null) {
            return;
        }
        if (extractor != null) {
            extractor.seekTo(seekTimeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
        if (codec != null) {
            try {
                codec.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        lastSeekTimeUs = seekTimeUs;
        endOfStream = false;
    }
}
