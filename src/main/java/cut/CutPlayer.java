package cut;

import app.media.MediaMetadata;
import media.MediaHolder;
import preview.PreviewController;

/**
 * The cut screen's preview player: the source video played as it is through a MediaHolder, whose
 * controller the screen drives (surface, seek, play, stop, release).
 */
public final class CutPlayer {
    public final PreviewController controller;
    /** Whether the video still needs a transcode; the screen hands it on to the frame-rate step. */
    public final boolean needTranscode;

    public CutPlayer(MediaMetadata source, boolean needTranscode) {
        this.controller = new MediaHolder(source);
        this.needTranscode = needTranscode;
    }

    public boolean isPlaying() {
        return controller.isPlaying();
    }
}
