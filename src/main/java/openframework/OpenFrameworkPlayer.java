package openframework;

import player.DecoderVideoPlayer;
import preview.CallbackAdapter;

/**
 * The player GlVideoPlayer falls back to: it decodes like DecoderVideoPlayer, and its decoder
 * carries the OpenFramework switch and the listener that hears its frames.
 */
public class OpenFrameworkPlayer extends DecoderVideoPlayer {
    public final FrameDecoder decoder = new FrameDecoder();

    public static final class FrameDecoder {
        public boolean useOpenFramework;
        public CallbackAdapter frameListener;
    }

    @Override
    public void onFrameAvailable() {
        super.onFrameAvailable();
        if (decoder.frameListener != null && mediaPlayer != null && mediaPlayer.getDuration() > 0) {
            decoder.frameListener.onProgress((int) (100L * mediaPlayer.getCurrentPosition() / mediaPlayer.getDuration()));
        }
    }
}
