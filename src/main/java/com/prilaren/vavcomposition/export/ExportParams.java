package com.prilaren.vavcomposition.export;

import app.media.MediaMetadata;

/**
 * What an export writes: the output file, its length, frame size and rate, the video bitrate and
 * whether an audio track is muxed in. Sizes go through align first, since the encoder takes only
 * even sides.
 */
public class ExportParams {
    /** Bits per pixel per frame used when no bitrate is given: 720x1280 at 30 fps gives 10,506,240. */
    public static final float BITS_PER_PIXEL = 0.38f;

    /** The defaults the cut and convert screens transcode with: 0.38 bits per pixel, 30 fps when unknown. */
    public static final class Defaults {
        public static final app.config.ExportConfig DEFAULT = new app.config.ExportConfig(BITS_PER_PIXEL, 30f);

        private Defaults() {
        }
    }

    public final String path;
    public final String outputPath;
    public final long durationUs;
    public final int width;
    public final int height;
    public final float frameRate;
    public final int bitrate;
    public final boolean hasAudio;
    /** Seconds between key frames (MediaFormat.KEY_I_FRAME_INTERVAL), as the single-thread encoder uses. */
    public float iFrameInterval = 10f;
    /** Bit rate of the AAC track, as the single-thread encoder uses. */
    public int audioBitRate = 192000;

    public ExportParams(String path, long durationUs, int width, int height, float frameRate, int bitrate, boolean hasAudio) {
        this.path = path;
        this.outputPath = path;
        this.durationUs = durationUs;
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.hasAudio = hasAudio;
    }

    /** Rounds a side down to an even number of pixels. */
    public static int align(int size) {
        return size & ~1;
    }

    public static int roundSize(int size) {
        return align(size);
    }

    public static int alignSize(int size) {
        return align(size);
    }

    public static int toDimension(int size) {
        return align(size);
    }

    public static int defaultBitrate(int width, int height, float frameRate) {
        return (int) (width * BITS_PER_PIXEL * height * frameRate);
    }

    public static final class Factory {
        private Factory() {
        }

        public static ExportParams create(int width, int height, String path, long durationUs, float frameRate, boolean hasAudio) {
            return new ExportParams(path, durationUs, width, height, frameRate,
                    defaultBitrate(width, height, frameRate), hasAudio);
        }

        /** The source's own size, length and audio, written at frameRate. */
        public static ExportParams create(float frameRate, String path, MediaMetadata source) {
            return create(align(source.getDisplayWidth()), align(source.getDisplayHeight()), path,
                    source.durationUs, frameRate, source.hasAudio);
        }

        /** With the source's bitrate where it is known, and its audio. */
        public static ExportParams build(int width, int height, String path, long durationUs, float frameRate, long bitrate, boolean hasAudio) {
            int rate = bitrate > 0 ? (int) Math.min(bitrate, Integer.MAX_VALUE) : defaultBitrate(width, height, frameRate);
            return new ExportParams(path, durationUs, width, height, frameRate, rate, hasAudio);
        }
    }
}
