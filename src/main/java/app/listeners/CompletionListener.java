/*
 * Starts a video again each time its playback completes, so playback repeats. The kind code picks
 * the target: 0 means a MutedVideoView that is started again, and any other value means a
 * VideoHolder whose videoView.player is restarted.
 */
package app.listeners;

import android.media.MediaPlayer;

import app.dialog2.VideoHolder;
import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final int kind;
    public final Object target;

    public CompletionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0: {
                MutedVideoView view = (MutedVideoView) target;
                int i = GuideActivity.sPageState;
                view.start();
                return;
            }
            default:
                ((VideoHolder) target).videoView.player.start();
                return;
        }
    }
}
