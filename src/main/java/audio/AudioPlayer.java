package audio;

import android.media.AudioTrack;

public final class AudioPlayer {
    public AudioTrack track;

    public AudioPlayer() throws Exception {
        // 44100 Hz, 12 is CHANNEL_OUT_STEREO and 2 is ENCODING_PCM_16BIT.
        int bufferSize = AudioTrack.getMinBufferSize(44100, 12, 2);
        // 3 is STREAM_MUSIC and 1 is MODE_STREAM.
        track = new AudioTrack(3, 44100, 12, 2, bufferSize, 1);
        track.setStereoVolume(1.0f, 1.0f);
    }

    public final void stopPlayback() {
        // 3 is PLAYSTATE_PLAYING; a track in any other state is left alone.
        if (track != null && track.getPlayState() == 3) {
            try {
                track.stop();
                track.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
