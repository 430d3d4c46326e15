/*
 * On a MediaPlayer error, tears down the muted video view's player: it stops and releases the
 * player, clears the reference and resets both current and target state to 0. Returning true tells
 * MediaPlayer that the error was handled, so no completion callback follows.
 */
package app.listeners;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.activity.GuideActivity;
import com.velnoza.enhancefox.view.VideoView.MutedVideoView;

public final class MutedVideoErrorListener implements MediaPlayer.OnErrorListener {
    public final MutedVideoView videoView;

    @Override
    public final boolean onError(MediaPlayer mp, int what2, int extra) {
        MutedVideoView videoView = this.videoView;
        int requestCode = GuideActivity.requestCode;
        try {
            if (videoView.mediaPlayer != null) {
                try {
                    videoView.mediaPlayer.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
                videoView.mediaPlayer.release();
                videoView.mediaPlayer = null;
                videoView.currentState = 0;
                videoView.targetState = 0;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return true;
    }

    public MutedVideoErrorListener(MutedVideoView videoView) {
        this.videoView = videoView;
    }
}
