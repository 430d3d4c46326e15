package com.prilaren.vavcomposition.audio;

/**
 * The PCM layout of an audio stream, in the values AudioTrack takes: sample rate in Hz, an
 * android.media.AudioFormat channel mask and an android.media.AudioFormat encoding.
 */
public class AudioFormat {
    public final int sampleRate;
    public final int channelConfig;
    public final int encoding;
    /** Bytes of one frame (one sample of every channel), e.g. 4 for 16-bit stereo. */
    public final int bytesPerFrame;

    public AudioFormat(int sampleRate, int channelConfig, int encoding) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.encoding = encoding;
        int bytesPerSample = encoding == android.media.AudioFormat.ENCODING_PCM_8BIT ? 1
                : encoding == android.media.AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2;
        this.bytesPerFrame = Math.max(1, Integer.bitCount(channelConfig)) * bytesPerSample;
    }
}
