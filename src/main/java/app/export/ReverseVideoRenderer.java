/*
 * Plays a video backwards by mapping each requested time t to durationUs - t. For a 10 s clip, t =
 * 3 s reads source time 7 s.
 */
package app.export;

import app.media.MediaMetadata;

public final class ReverseVideoRenderer extends VideoRenderer {
    public final long durationUs;

    public ReverseVideoRenderer(MediaMetadata mediaMetadata) {
        super(mediaMetadata);
        this.durationUs = mediaMetadata.durationUs;
    }

    @Override
    public final long mapTimestamp(long timeUs) {
        return this.durationUs - timeUs;
    }
}
