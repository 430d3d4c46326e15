package com.google.android.play.core.assetpacks;

import android.util.Log;

import app.export.AudioFrameSource;
import app.media.MediaMetadata;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.nio.ByteBuffer;

/**
 * The source's audio played backwards, to go with a reversed video: output time t reads the
 * frame that ends at durationUs - t, with its samples in reverse order. getFormat creates the
 * mixer, so it must run before readSamples.
 */
public final class ReverseAudioSource implements AudioFrameSource {
    public final MediaMetadata source;
    public AudioMixer mixer;

    public ReverseAudioSource(MediaMetadata source) {
        this.source = source;
    }

    @Override
    public void readSamples(ByteBuffer dst, int[] nRead, long startTimeUs) {
        // Past the clip's length there is nothing left to read.
        if (startTimeUs >= source.durationUs) {
            nRead[0] = 0;
            return;
        }
        long frameUs = AudioMixer.FRAME_SAMPLES * 1000000L / AudioMixer.SAMPLE_RATE;
        byte[] data = mixer.readFrame(source.durationUs - startTimeUs - frameUs);
        // Each sample is 4 bytes (16-bit left, 16-bit right); whole samples swap ends.
        int samples = data.length / 4;
        for (int i = samples - 1; i >= 0; i--) {
            dst.put(data, i * 4, 4);
        }
        nRead[0] = samples * 4;
    }

    @Override
    public AudioFormat getFormat() {
        try {
            mixer = new AudioMixer();
            if (mixer.addSound(0, source.filePath, 0L, 0L, source.durationUs, 1f, 1f, false) < 0) {
                return null;
            }
            return AudioMixer.AUDIO_FORMAT;
        } catch (Exception e) {
            Log.e("ReverseAudioInput", "init: ", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void release() {
        if (mixer != null) {
            mixer.release();
            mixer = null;
        }
    }
}
