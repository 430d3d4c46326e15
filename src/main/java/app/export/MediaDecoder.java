/*
 * Decodes one audio or video track by feeding compressed samples from a MediaExtractor into a
 * MediaCodec and releasing each output frame to an optional Surface. The constructor opens the
 * source, picks the track and, for video, loads keyframe times. Then surface and listener are set,
 * createCodec is called, and decodeNextFrame runs repeatedly, with seekTo used to jump. While
 * decoding, segmentStartUs and segmentEndUs track the pair of keyframe times around the latest
 * frame. Rendering is coordinated with a RendererCallback's renderer through frameLock and
 * FrameAvailableListener.
 */
package app.export;

import android.content.res.AssetFileDescriptor;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.Surface;

import app.media.MediaMetadata;
import app.media.MediaType2;
import util.uri.UriUtils;
import core.DateFormatUtils;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public final class MediaDecoder {
    public MediaExtractor extractor;
    public MediaFormat format;
    public MediaMetadata params;

    /**
     * Index of the first track whose MIME type starts with "audio" or "video", matching
     * params.mediaType; it's the only track selected on the extractor.
     */
    public int trackIndex;
    public MediaCodec codec;
    public Surface surface;
    public SurfaceTexture surfaceTexture;

    /**
     * Reused for every dequeueOutputBuffer call; holds the flags and presentation time of the
     * latest output buffer.
     */
    public MediaCodec.BufferInfo bufferInfo;
    /**
     * Set when the codec returns its end-of-stream buffer. decodeNextFrame returns false both then
     * and on timeout, so callers check this flag to tell the two apart; seekTo clears it.
     */
    public boolean outputEos;
    public volatile boolean released;
    /**
     * Becomes true after the first non-EOS output frame; seekTo flushes the codec only once this
     * is set.
     */
    public volatile boolean hasDecodedFrame = false;

    /**
     * Keyframe times bracketing the latest decoded frame as a half-open range [segmentStartUs,
     * segmentEndUs); decodeNextFrame searches again only when a frame falls outside it.
     */
    public long segmentStartUs;
    public long segmentEndUs;
    /**
     * Taken from the track format's "durationUs" key, or from params.durationUs when the format
     * lacks it; it caps seeks and becomes currentTimeUs at end of stream.
     */
    public final long durationUs;

    public final FrameAvailableListener frameListener = new FrameAvailableListener(this);
    /**
     * Presentation time of the last output frame. After end of stream it holds durationUs, and
     * after a seek it holds the extractor's sample time.
     */
    public long currentTimeUs;
    /**
     * Must be a RendererCallback when set, because decodeNextFrame and FrameAvailableListener cast
     * it to one. When null, frames are still decoded but never rendered.
     */
    public DecoderListener listener;
    /**
     * Keyframe presentation times; the binary search in decodeNextFrame relies on them being in
     * ascending order.
     */
    public ArrayList<Long> keyframeTimes = new ArrayList<>();

    /**
     * Opens the data source, selects the track and reads its format. Throws when fileFrom is
     * neither 0 nor 1, when a content URI yields no descriptor, or when no matching track exists.
     */
    public MediaDecoder(MediaMetadata params) throws Exception {
        this.params = params;
        MediaType2 type = params.mediaType;

        extractor = new MediaExtractor();
        // fileFrom 1 reads from app assets via AssetOpener, and 0 reads a content URI or plain
        // path; each descriptor is closed right after setDataSource returns.
        if (params.fileFrom == 1) {
            AssetFileDescriptor assetFd = AssetOpener.INSTANCE.openAssetFd(params.filePath);
            try {
                extractor.setDataSource(assetFd.getFileDescriptor(), assetFd.getStartOffset(), assetFd.getLength());
            } finally {
                assetFd.close();
            }
        } else if (params.fileFrom == 0) {
            if (UriUtils.isContentUri(params.filePath)) {
                Uri uri = Uri.parse(params.filePath);
                //转换为FileDescriptor
                ParcelFileDescriptor parcelFileDescriptor = DateFormatUtils.d.getContentResolver().openFileDescriptor(uri, "r");
                if (parcelFileDescriptor != null) {
                    try {
                        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                        extractor.setDataSource(fileDescriptor);
                    } finally {
                        parcelFileDescriptor.close();
                    }
                } else {
                    throw new RuntimeException("???");
                }
            } else {
                extractor.setDataSource(params.filePath);
            }
        } else {
            throw new RuntimeException("unsupported.");
        }

        final String mediaPrefix = params.mediaType == MediaType2.AUDIO ? "audio" : "video";
        int track = -1;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            String mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith(mediaPrefix)) {
                track = i;
                break;
            }
        }
        trackIndex = track;

        if (track < 0) {
            throw new Exception("No track found for " + (params.mediaType == MediaType2.AUDIO ? "audio" : "video"));
        }
        // Only the chosen track is selected, so readSampleData and advance in decodeNextFrame see
        // only its samples.
        extractor.selectTrack(trackIndex);
        format = extractor.getTrackFormat(trackIndex);

        // Video needs at least two keyframe times: the first two become the initial segment, and
        // get(1) throws on a shorter list.
        if (params.mediaType == MediaType2.VIDEO) {
            if (keyframeTimes.isEmpty()) {
                keyframeTimes.addAll(KeyframeIndex.INSTANCE.getKeyframeTimes(this.params));
                segmentStartUs = keyframeTimes.get(0);
                segmentEndUs = keyframeTimes.get(1);
            }
        }

        bufferInfo = new MediaCodec.BufferInfo();
        released = false;

        if (format.containsKey("durationUs")) {
            durationUs = format.getLong("durationUs");
        } else {
            durationUs = params.durationUs;
        }
    }

    /**
     * Each round queues at most one input sample, then polls output until one frame comes out.
     * Returns true for a frame, and false when there's no codec, at end of stream, or after 100
     * output polls that timed out.
     */
    public final boolean decodeNextFrame() {
        if (codec == null) {
            return false;
        }

        int loops = 0;
        while (loops < 100) {
            //doExtract
            final int inputIndex = codec.dequeueInputBuffer(1000L);
            if (inputIndex > -1) {
                final ByteBuffer inputBuffer = codec.getInputBuffers()[inputIndex];

                final int sampleSize = extractor.readSampleData(inputBuffer, 0);
                // A negative size means the extractor has no samples left, so an empty
                // END_OF_STREAM buffer is queued to make the codec emit its remaining frames
                // followed by an EOS buffer.
                if (sampleSize < 0) {
                    codec.queueInputBuffer(inputIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                } else {
                    if (extractor.getSampleTrackIndex() != trackIndex) {
                        extractor.getSampleTrackIndex();
                    }
                    final long presentationTimeUs = extractor.getSampleTime();
                    codec.queueInputBuffer(inputIndex, 0, sampleSize, presentationTimeUs, 0);
                    extractor.advance();
                }
            }

            while (true) {
                final int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 3000L);
                switch (outputIndex) {
                    // Format and buffer changes don't count toward the 100 polls; output is polled
                    // again right away.
                    case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                        continue;
                    // A 3 ms poll with nothing ready counts toward the limit, and the break below
                    // leaves the inner loop so the next round can queue more input.
                    case MediaCodec.INFO_TRY_AGAIN_LATER: {
                        loops++;
                    }
                    break;
                    default: {
                        if (outputIndex >= 0) {
                            // At end of stream the time is pinned to durationUs and the empty
                            // buffer is released without rendering.
                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                currentTimeUs = durationUs;
                                outputEos = true;
                                codec.releaseOutputBuffer(outputIndex, false);
                                return false;
                            } else {
                                hasDecodedFrame = true;

                                final long presentationTimeUs = bufferInfo.presentationTimeUs;
                                currentTimeUs = presentationTimeUs;
                                outputEos = false;

                                // !!!!精确关键帧
                                if (presentationTimeUs >= segmentStartUs && presentationTimeUs < segmentEndUs) {
                                    // ignored.
                                } else {
                                    //-------二分查找------
                                    int high = keyframeTimes.size();
                                    // Binary search for adjacent entries low and high with
                                    // keyframeTimes[low] <= pts < keyframeTimes[high]. Take
                                    // keyframes [0, 1000000, 2000000, 3000000] and pts 1500000. It
                                    // starts with high=4 and low=0, so middle=2 hits 2000000 >
                                    // pts. keyframeTimes[1] is 1000000, which is not > pts, so low
                                    // becomes 1, high becomes 2, and the segment is [1000000,
                                    // 2000000).
                                    int middle = 0;
                                    int low = 0;

                                    // A frame at or past the duration skips the search: the entry
                                    // at index size-2 becomes the start and durationUs the end.
                                    if (currentTimeUs >= durationUs) {
                                        segmentStartUs = keyframeTimes.get(high - 2);
                                        segmentEndUs = durationUs;
                                    } else {
                                        while (true) {
                                            if (high - low <= 1) {
                                                break;
                                            }

                                            middle = (high + low) / 2;
                                            Long key = keyframeTimes.get(middle);

                                            // An exact hit on a keyframe starts the segment at
                                            // that entry and ends it at the next one.
                                            if (currentTimeUs == key) {
                                                low = middle;
                                                high = low + 1;
                                                break;
                                            } else if (currentTimeUs < key) {
                                                // middle is at least 1 here, because high - low > 1
                                                // forces middle > low >= 0, so middle - 1 is a valid
                                                // index.
                                                if (keyframeTimes.get(middle - 1) > currentTimeUs) {
                                                    //在左半边
                                                    high = middle;
                                                } else {
                                                    //找到
                                                    high = middle;
                                                    low = middle - 1;
                                                    break;
                                                }

                                            } else {
                                                // If the next entry is still <= pts, the search
                                                // moves right; otherwise entries middle and middle+1
                                                // bracket pts.
                                                if (currentTimeUs >= keyframeTimes.get(middle + 1)) {
                                                    //在右半边
                                                    low = middle;
                                                } else {
                                                    //找到
                                                    low = middle;
                                                    high = middle + 1;
                                                    break;
                                                }
                                            }
                                        }
                                        segmentStartUs = keyframeTimes.get(low);
                                        segmentEndUs = keyframeTimes.get(high);
                                    }
                                    //-------二分查找------
                                }
                                // 精确关键帧!!!!

                                boolean render = false;
                                // waitingForFrame becomes true before the frame is released, and
                                // FrameAvailableListener clears it and notifies once the frame
                                // reaches the SurfaceTexture.
                                if (listener != null) {
                                    ByteBuffer outputFrame = codec.getOutputBuffers()[outputIndex];
                                    RendererCallback callback = (RendererCallback) listener;
                                    synchronized (callback.renderer.frameLock) {
                                        callback.renderer.waitingForFrame = true;
                                        render = true;
                                    }
                                }

                                // render=true sends the buffer to the configured surface, while
                                // false just hands it back to the codec; either way the call
                                // reports a frame.
                                codec.releaseOutputBuffer(outputIndex, render);
                                return true;
                            }
                        } else {
                            throw new RuntimeException("unexpected result from dequeueOutputBuffer: " + outputIndex);
                        }
                    }
                }
                break;
            }
        }
        // All 100 polls timed out without a frame, and this call leaves outputEos unchanged.
        return false;
    }

    /**
     * Moves the extractor to the sync sample at or before time, clamped to durationUs, and flushes
     * the codec to drop frames still pending from before. Decoding restarts at that keyframe, so
     * the next frames can be earlier than the requested time. Does nothing before createCodec.
     */
    public final void seekTo(long time) {
        if (codec == null || extractor == null) {
            return;
        }

        final long seekTime = Math.min(time, durationUs);
        extractor.seekTo(seekTime, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        try {
            // The flush is skipped until a frame has been decoded, and any failure is only logged.
            if (hasDecodedFrame) {
                codec.flush();
            }
        } catch (Exception e) {
            Log.e("BaseDecoder", "seekTo: ", e);
        }

        try {
            // Takes the keyframe's time, so a seek to 1500000 with keyframes at 1000000 and
            // 2000000 gives 1000000; if reading the time fails, the clamped request is used.
            this.currentTimeUs = extractor.getSampleTime();
        } catch (Exception e) {
            Log.e("BaseDecoder", "seekTo: ", e);
            this.currentTimeUs = seekTime;
        }
        outputEos = false;
    }

    /**
     * Marker type with no methods; every use in this code casts it to RendererCallback.
     */
    public interface DecoderListener {
    }

    /**
     * Creates and starts a decoder for the track's MIME type that renders to surface, so surface
     * must be assigned before this call. If the first configure fails, it retries with width and
     * height both set from 100 up to 1999. It keeps the first size that works and leaves that size
     * in format. If none works, the first exception is rethrown.
     */
    public final void createCodec() throws Exception {
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        Exception e = null;
        boolean configured = false;
        try {
            codec.configure(format, surface, null, 0);
            codec.start();
            configured = true;
        } catch (Exception e1) {
            e = e1;
            // retry with increasing sizes until the codec accepts a configuration
            for (int i = 100; i < 2000; i++) {
                format.setInteger(MediaFormat.KEY_WIDTH, i);
                format.setInteger(MediaFormat.KEY_HEIGHT, i);
                try {
                    codec.configure(format, surface, null, 0);
                    codec.start();
                    configured = true;
                    e = null;
                    android.support.v4.media.MiscHelpers.logError("decoder W:", i, "decoder init");
                    break;
                } catch (Exception e0) {

                }
            }
        }

        // After a successful start, it waits 100 ms and flushes before any decoding; an interrupt
        // during the wait is only logged.
        if (configured) {
            //等待100毫秒
            try {
                Thread.sleep(100);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            codec.flush();
        } else {
            throw e;
        }
    }

    @Override
    public final String toString() {
        return "BaseDecoder{decoder=" + codec + ", outputEOS=" + outputEos + ", released=" + released + '}';
    }
}
