package com.prilaren.vavcomposition.audio;

/**
 * The PCM layout of an audio stream, in the values AudioTrack takes: sample rate in Hz, an
 * android.media.AudioFormat channel mask and an android.media.AudioFormat encoding.
 */
public class AudioFormat {
    public final int sampleRate;
    public final int channelConfig;
    public final int encoding;

    public AudioFormat(int sampleRate, int channelConfig, int encoding) {
        this.sampleRate = sampleRate;
        this.channelConfig = channelConfig;
        this.encoding = encoding;
    }
}
