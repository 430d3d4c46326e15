package playback;

import app.media.MediaMetadata;

/** The preview player of one video file (media.MediaHolder) under the name the playback views use. */
public class MediaHolder extends media.MediaHolder {
    public MediaHolder(MediaMetadata source) {
        super(source);
    }

    public MediaHolder(MediaMetadata source, boolean looping) {
        super(source, looping);
    }

    /** Plays the whole video from its start. */
    public void start() {
        play(0L, source.durationUs);
    }
}
