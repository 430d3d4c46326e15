/*
 * Logs every info event from a MediaPlayer on behalf of a ProgressDialogHolder. When the first
 * video frame starts rendering, it posts a TaskRunnable with code 6, bound to the holder, to the
 * holder's video view.
 */
package app.dialog2;

import android.media.MediaPlayer;
import android.util.Log;

import app.video.export.TaskRunnable;

public final class PlayerInfoListener implements MediaPlayer.OnInfoListener {

    public final ProgressDialogHolder owner;

    @Override
    public final boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        ProgressDialogHolder owner = this.owner;
        Log.e("ChooseAnimTemplate", "updateVideo: " + what + " " + extra);
        // The follow-up task runs 40 ms after the first frame renders, on the player view's
        // queue.
        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            owner.binding.videoView.postDelayed(new TaskRunnable(owner, 6), 40);
        }
        // Returning false reports each info event as not handled.
        return false;
    }

    public PlayerInfoListener(ProgressDialogHolder owner) {
        this.owner = owner;
    }
}
