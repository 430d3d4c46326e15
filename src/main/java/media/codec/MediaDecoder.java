/*
 * Decodes one track of a media file with MediaExtractor and MediaCodec, rendering video frames
 * onto a Surface built over a GL texture. For video, the constructor samples keyframe times into
 * frameTimes. setupDecoder must then create the surface and codec before decodeNextFrame can do
 * any work. Each decodeNextFrame call feeds samples, takes one output frame and stores its time in
 * currentPts, and updateRange then keeps rangeStart and rangeEnd on the pair of sampled times
 * around it.
 */
package media.codec;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Objects;

/**
 * 解码bm图片
 */
public final class MediaDecoder {
    public MediaExtractor extractor;
    public MediaFormat format;
    public int trackIndex;
    /**
     * Ascending keyframe times in µs, ending with durationUs and filled only for video;
     * updateRange binary-searches this list.
     */
    public ArrayList<Long> frameTimes = new ArrayList<>();
    /**
     * Stays 0 for audio tracks.
     */
    public long durationUs;

    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public MediaCodec codec;
    public MediaCodec.BufferInfo bufferInfo;

    /** 当前pts所在的区间 */
    public long rangeStart, rangeEnd;

    /** 最近解码帧的pts */
    public long currentPts;

    /** true 已经到所选路径的结尾了 */
    public boolean outputEos;

    public interface FrameListener {
    }

    /**
     * Only its presence matters: when non-null, decodeNextFrame renders each frame to the surface.
     */
    public FrameListener frameListener;

    /**
     * @param type 1 for video, 2 for audio
     */
    public MediaDecoder(int type, String path) throws Exception {
        extractor = new MediaExtractor();
        extractor.setDataSource(path);
        // Any type other than 2 selects the first track whose MIME starts with "video"; when no
        // track matches, the extractor is released before the throw.
        String type1 = type == 2 ? "audio" : "video";
        trackIndex = -1;
        for (int i = 0, iS = extractor.getTrackCount(); i < iS; i++) {
            if (extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME).startsWith(type1)) {
                trackIndex = i;
                break;
            }
        }
        if (trackIndex < 0) {
            extractor.release();
            throw new Exception("No track found for " + (type == 2 ? "audio" : "video"));
        }
        extractor.selectTrack(trackIndex);
        format = extractor.getTrackFormat(trackIndex);
        // Sampling and the duration happen only for type 1, so other types leave frameTimes empty.
        if (type == 1) {
            durationUs = format.getLong(MediaFormat.KEY_DURATION);
            // 获取实际存在的pts sec
            for (long i = 0; i < durationUs; i += 100000) {
                extractor.seekTo(i, MediaExtractor.SEEK_TO_NEXT_SYNC);
                long pts = extractor.getSampleTime();
                //换算 by us
                if (!frameTimes.contains(pts)) {
                    frameTimes.add(pts);
                }
            }

            // fix last pts
            if (frameTimes.get(frameTimes.size() - 1) < 0) {
                frameTimes.set(frameTimes.size() - 1, durationUs);
            } else {
                frameTimes.add(durationUs);
            }

            long l = frameTimes.get(0);
            //append start range time
            rangeStart = frameTimes.get(0);
            rangeEnd = frameTimes.get(1);
        }
        bufferInfo = new MediaCodec.BufferInfo();
    }

    // 当前帧
    public final boolean decodeNextFrame() {
        Log.e("--------------", "decodeVideoNextBuffer: 1");
        if (codec == null) {
            return true;
        }
        Log.e("--------------", "decodeVideoNextBuffer: 2");
        int retries = 0;
        boolean decoded = true;
        // 输出暂不可用时重试, 最多100次
        decodeLoop:
        while (decoded && retries < 100) {
            Log.e("--------------", "decodeVideoNextBuffer: 3");
            try {
                Log.e("--------------", "decodeVideoNextBuffer: 4");
                // Waits up to 1000 µs for an input buffer; if none is free, this pass feeds
                // nothing and goes straight to polling output.
                int inputBufferIndex = codec.dequeueInputBuffer(1000);
                Log.e("--------------", "decodeVideoNextBuffer: 11");
                if (inputBufferIndex >= 0) {
                    ByteBuffer inputBuffer = codec.getInputBuffers()[inputBufferIndex];
                    ((Buffer) inputBuffer).clear();
                    int size = extractor.readSampleData(inputBuffer, 0);
                    if (size < 0) {
                        // End of stream -- send empty frame w/EOS flag set.
                        codec.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        long presentationTimeUs = extractor.getSampleTime();
                        codec.queueInputBuffer(inputBufferIndex, 0, size, presentationTimeUs, 0);
                        // advance moves the extractor on, so the next free input buffer receives
                        // the following sample.
                        extractor.advance();
                    }
                }

                int decodeState;
                // Status codes other than TRY_AGAIN_LATER are logged and the poll repeats; only a
                // buffer index (>= 0) leaves this loop.
                while (true) {
                    decodeState = codec.dequeueOutputBuffer(bufferInfo, 1000);
                    // No output yet: count a retry and go back to the outer loop, which feeds
                    // another sample before polling again.
                    if (decodeState == MediaCodec.INFO_TRY_AGAIN_LATER) {
                        retries++;
                        continue decodeLoop;
                    }
                    else if (decodeState == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                        Log.e("============", "decodeVideoNextBuffer: MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED");
                    } else if (decodeState == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                        Log.e("============", "decodeVideoNextBuffer: MediaCodec.INFO_OUTPUT_FORMAT_CHANGED");
                    } else if (decodeState < 0) {
                        Log.e("============", "decodeVideoNextBuffer: decodeState < 0");
                    } else {
                        break;
                    }
                }

                // The EOS frame pins currentPts to durationUs, which makes updateRange pick the
                // last interval.
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputEos = true;
                    currentPts = durationUs;
                    Log.e("============", "decodeVideoNextBuffer: outputEOS");
                } else {
                    currentPts = bufferInfo.presentationTimeUs;
                }

                updateRange();

                boolean doRender = frameListener != null;
                if (doRender) {
                    ByteBuffer outputBuffer = codec.getOutputBuffers()[decodeState];
                    Objects.requireNonNull(frameListener);
                    doRender = true;
                    Log.e("============", "decodeVideoNextBuffer: onFrameDecoded "+doRender);
                }

                // Passing true sends the frame to the surface, after which the SurfaceTexture's
                // frame-available listener fires; passing false just drops the frame.
                codec.releaseOutputBuffer(decodeState, doRender);
                return true;
            } catch (Exception e) {
                decoded = false;
                Log.e("============", "decodeVideoNextBuffer: "+e.getMessage());
            }
        }
        Log.e("--------------", "decodeVideoNextBuffer: 6");
        return false;
    }

    /**
     * Fields are set to null once freed, so a second call skips them, and an error from stop is
     * ignored so that release still runs.
     */
    public final void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }

        try {
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception ignored) {
                }
                codec.release();
                codec = null;
            }
            if (extractor != null) {
                extractor.release();
                extractor = null;
            }
        } catch (Exception e) {
            // 释放失败时忽略
        }

    }

    /**
     * Keeps [rangeStart, rangeEnd) on the pair of adjacent frameTimes entries that holds
     * currentPts, returning at once when it already does.
     */
    public final void updateRange() {
        if (currentPts >= rangeStart && currentPts < rangeEnd) {
            return;
        } else {
            int xEnd = frameTimes.size();
            // At or past the end, the range is the last interval, from the next-to-last entry up
            // to durationUs.
            if (currentPts >= durationUs) {
                rangeStart = frameTimes.get(xEnd - 2);
                rangeEnd = durationUs;
                return;
            }
            int xStart = 0;
            // 二分查找包含currentPts的区间
            while (xEnd - xStart > 1) {
                int xMid = (xEnd + xStart) / 2;
                long pts = frameTimes.get(xMid);
                // An exact hit starts the range at that entry.
                if (currentPts == pts) {
                    xStart = xMid;
                    xEnd = xStart + 1;
                    break;
                } else {
                    if (currentPts < pts) {
                        if (frameTimes.get(xMid - 1) > currentPts) {
                            xEnd = xMid;
                        } else {
                            xEnd = xMid;
                            xStart = xMid - 1;
                            break;
                        }
                    } else {// currentPts > pts
                        if (currentPts < frameTimes.get(xMid + 1)) {
                            xStart = xMid;
                            xEnd = xStart + 1;
                            break;
                        } else {
                            xStart = xMid;
                        }
                    }
                }
            }
            rangeStart = frameTimes.get(xStart);
            rangeEnd = frameTimes.get(xEnd);
        }
    }

    /**
     * Must run after the constructor and before decodeNextFrame. It wraps the GL texture
     * textureName in a SurfaceTexture that reports new frames through listener, and configures the
     * decoder with the track's format to output onto that surface.
     */
    public final void setupDecoder(int textureName, SurfaceTexture.OnFrameAvailableListener listener) throws Exception {
        surfaceTexture = new SurfaceTexture(textureName);
        surfaceTexture.setOnFrameAvailableListener(listener);

        surface = new Surface(surfaceTexture);
        codec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
        codec.configure(format, surface, null, 0);
        codec.start();
    }
}
