package app.export;

import app.media.MediaMetadata;
import com.google.android.play.core.assetpacks.ReverseAudioSource;

/**
 * Pairs ReverseVideoRenderer with ReverseAudioSource, both built from the same metadata.
 */
public final class VideoPipeline extends VideoExporter {
    public VideoPipeline(MediaMetadata mmd) {
        ReverseVideoRenderer renderer = new ReverseVideoRenderer(mmd);
        ReverseAudioSource audioSource = new ReverseAudioSource(mmd);
        setPipeline(renderer, audioSource);
    }
}
