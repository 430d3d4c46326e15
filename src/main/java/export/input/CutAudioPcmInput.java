/*
 * Feeds export audio from one media file, starting at startUs, through an AudioMixer. getFormat
 * creates the mixer and must run before readSamples, which uses mixer directly. release frees it
 * and sets it back to null, so a second release does nothing.
 */
package export.input;

import android.util.Log;

import app.export.AudioFrameSource;
import app.media.MediaMetadata;

import com.prilaren.vavcomposition.audio.AudioFormat;
import com.prilaren.vavcomposition.audio.AudioMixer;

import java.nio.ByteBuffer;

public final class CutAudioPcmInput implements AudioFrameSource {
    public final MediaMetadata source;
    public final long startUs;
    public AudioMixer mixer;

    public CutAudioPcmInput(MediaMetadata source, long startUs) {
        this.source = source;
        this.startUs = startUs;
    }

    @Override
    public final void readSamples(ByteBuffer buffer, int[] readCount, long timeUs) {
        // readCount[0] carries the number of bytes put into buffer, or 0 when mixer.h gives null.
        // buffer needs room for that many bytes, or put throws.
        byte[] data = mixer.h(timeUs);
        if (data == null) {
            readCount[0] = 0;
        } else {
            readCount[0] = data.length;
            buffer.put(data);
        }
    }

    @Override
    public final AudioFormat getFormat() {
        try {
            mixer = new AudioMixer();
            int p = mixer.c(0, source.filePath, startUs,
                    0L, source.durationUs, 1f, 1f, true);
            if (p < 0) {
                return null;
            }
            mixer.g(0L);
            return AudioMixer.b;
        } catch (Exception e) {
            Log.e("CutAudioPCMInput", "init: ", e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public final void release() {
        if (mixer != null) {
            mixer.a();
            mixer = null;
        }
    }

}
