package app.export;

import app.media.MediaMetadata;
import com.google.android.play.core.assetpacks.k1_2;

/**
 * Pairs ReverseVideoRenderer with k1_2, both built from the same metadata.
 */
public final class VideoPipeline extends VideoExporter {
    public VideoPipeline(MediaMetadata mmd) {
        ReverseVideoRenderer renderer = new ReverseVideoRenderer(mmd);
        k1_2 colorFillRenderer = new k1_2(mmd);
        setPipeline(renderer, colorFillRenderer);
    }
}
