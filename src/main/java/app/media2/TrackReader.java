/*
 * Opens a media file with MediaExtractor, selects the first track whose MIME type starts with
 * "audio" or "video", and for video builds sampleTimes from 0, the distinct sync-sample times
 * found every 0.1 s, and durationUs. Callers set currentTime and call updateRange, whose binary
 * search over that ascending list moves lowerBound and upperBound to the entries around it.
 * startDecoder, called after construction, starts a MediaCodec decoder that draws into a Surface
 * built on a SurfaceTexture.
 */
package app.media2;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;

public final class TrackReader {

    /**
     * Any trackType other than TYPE_AUDIO searches for a video track, but only TYPE_VIDEO fills
     * sampleTimes and the bounds.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_AUDIO = 2;
    public MediaExtractor extractor;
    public MediaFormat format;
    public MediaCodec decoder;
    public FrameCallback frameCallback;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public MediaCodec.BufferInfo bufferInfo;
    public long durationUs;
    /**
     * Boxed Long microsecond times; for a video track it always has at least two entries, 0 first
     * and durationUs last, so index 1 and size minus 2 are valid.
     */
    public ArrayList sampleTimes = new ArrayList();
    public long currentTime;
    public long firstTime;
    public long lowerBound;
    public long upperBound;
    public int trackIndex;

    public TrackReader(int trackType, String path) throws Exception {
        String trackTypeName = "audio";
        int trackIndex = -1;

        this.extractor = new MediaExtractor();
        this.extractor.setDataSource(path);

        int targetTypeIndex;
        String targetTypeName = trackType == TYPE_AUDIO ? "audio" : "video";
        for (targetTypeIndex = 0; targetTypeIndex < this.extractor.getTrackCount(); ++targetTypeIndex) {
            MediaFormat format = this.extractor.getTrackFormat(targetTypeIndex);
            if (format.getString(MediaFormat.KEY_MIME).startsWith(targetTypeName)) {
                trackIndex = targetTypeIndex;
                break;
            }
        }

        this.trackIndex = trackIndex;
        if (this.trackIndex < 0) {
            if (trackType != TYPE_AUDIO) {
                trackTypeName = "video";
            }
            this.extractor.release();
            throw new Exception("No track found for " + trackTypeName);
        } else {
            this.extractor.selectTrack(this.trackIndex);
            this.format = this.extractor.getTrackFormat(this.trackIndex);
            if (trackType == TYPE_VIDEO) {
                this.durationUs = this.format.getLong(MediaFormat.KEY_DURATION);

                // 0 goes in first so the first span starts at the beginning even when the first
                // sync sample is later; the contains check below keeps a sync sample at 0 from
                // being added twice.
                this.sampleTimes.add(0L);

                long sampleInterval = 100000L;
                long time;
                // For a 1,000,000 us track this seeks at 0, 100000, ..., 900000, ten times, each
                // landing on the next sync sample at or after that time; a negative getSampleTime
                // means no sample there and is skipped.
                for (time = 0L; time < this.durationUs; time += sampleInterval) {
                    this.extractor.seekTo(time, MediaExtractor.SEEK_TO_NEXT_SYNC);

                    long sampleTime = this.extractor.getSampleTime();
                    if (sampleTime >= 0L && !this.sampleTimes.contains(sampleTime)) {
                        this.sampleTimes.add(sampleTime);
                    }
                }

                this.sampleTimes.add(this.durationUs);
                Long duration = 0L;
                // Index 0 always holds 0 here, so firstTime and lowerBound start at 0 and
                // upperBound is the first later sync time, or durationUs if none was found.
                this.firstTime = (Long) this.sampleTimes.get(duration.intValue());
                this.lowerBound = (Long) this.sampleTimes.get(duration.intValue());
                this.upperBound = (Long) this.sampleTimes.get(1);
            }

            this.bufferInfo = new MediaCodec.BufferInfo();
        }
    }

    /**
     * Does nothing while currentTime stays inside the cached span. Otherwise it bisects for the
     * entry at or below currentTime: with [0, 2000000, 4000000, 6000000] and currentTime 4500000,
     * middle 2 holds 4000000 and entry 3 is larger, so the span becomes 4000000 to 6000000.
     */
    public final void updateRange() {
        if (this.currentTime < this.lowerBound || this.currentTime >= this.upperBound) {
            int high = this.sampleTimes.size();
            int low = 0;
            // Handling times at or past durationUs here is what keeps middle + 1 inside the list
            // below, because the last entry is durationUs.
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
     * Needs a video format with width and height. The scaled size is written into format and stays
     * there, so a later call starts from the already reduced dimensions.
     */
    public final void startDecoder(int textureId, SurfaceTexture.OnFrameAvailableListener listener) throws Exception {
        this.surfaceTexture = new SurfaceTexture(textureId, false);
        this.surfaceTexture.setOnFrameAvailableListener(listener);
        this.surface = new Surface(this.surfaceTexture);
        this.decoder = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));

        int decodeWidth = this.format.getInteger(MediaFormat.KEY_WIDTH);
        int decodeHeight = this.format.getInteger(MediaFormat.KEY_HEIGHT);
        int maxSize = 160;
        float TARGET_SCALE_FRAME = 1.0F;
        // The longer side is aimed at 160 pixels and never enlarged: 1920x1080 gives scale
        // 160/1920, about 0.083, so 160x90, while a 120x90 source keeps scale 1.
        float scale = Math.min((float) maxSize / Math.max(decodeWidth, decodeHeight), 1.0F);

        // Retry with a doubled scale until the decoder accepts the size or full size is reached
        while (true) {
            int scaledWidth = (int) ((float) decodeWidth * scale);
            int scaledHeight = (int) ((float) decodeHeight * scale);
            try {
                this.format.setInteger(MediaFormat.KEY_WIDTH, scaledWidth);
                this.format.setInteger(MediaFormat.KEY_HEIGHT, scaledHeight);

                this.decoder.configure(this.format, this.surface, null, 0);
                this.decoder.start();
                break;
            } catch (Exception ex) {
                // Each failure doubles the scale (160x90, 320x180, 640x360, ...), capped at full
                // size. Once scale is at least 1, a further failure is thrown to the caller.
                if (scale < TARGET_SCALE_FRAME) {
                    scale = Math.min(scale * 2.0F, TARGET_SCALE_FRAME);
                    continue;
                }
                throw ex;
            }
        }

        // Blocks the calling thread for 300 ms after start; an interruption only prints a stack
        // trace and the method returns normally.
        try {
            Thread.sleep(300L);
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
        Log.e("============", " decoder.start()");
    }

    public interface FrameCallback {
        void onFrame();
    }

}
