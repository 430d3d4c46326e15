/*
 * Opens a streaming music AudioTrack at full stereo volume and stops it on request, discarding any
 * audio already queued.
 */
package audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public final class AudioPlayer {
    public AudioTrack track;

    public AudioPlayer() throws Exception {
        // 44100 Hz stereo 16-bit PCM.
        int bufferSize = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT);
        // In stream mode, samples arrive through write calls. The buffer is the smallest the
        // platform reports for this rate and format.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        track.setStereoVolume(1.0f, 1.0f);
    }

    public final void stopPlayback() {
        // A track that is not playing is left alone.
        if (track != null && track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
            try {
                track.stop();
                // Flushing after stop drops data that was written but not yet played. Any failure
                // here is only logged.
                track.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
