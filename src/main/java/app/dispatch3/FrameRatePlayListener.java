/*
 * Handles two clicks on the frame rate screen, chosen by the action code: 0 saves the project and
 * leaves once the player is released, and any other code toggles playback of the selected range.
 * Playback resumes from the current position when it lies inside the range, otherwise from the
 * range start.
 */
package app.dispatch3;

import android.view.View;

import common.AppContext;

import com.velnoza.enhancefox.activity.frameconvert.FrameConvertVideoPlayer;
import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

public final class FrameRatePlayListener implements View.OnClickListener {

    private final int action;
    private final FrameRateActivity activity;

    public FrameRatePlayListener(FrameRateActivity context, int action) {
        this.action = action;
        this.activity = context;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                FrameRateActivity activity = this.activity;
                // The leave flag is set, for a project not from history, before the state is saved.
                if (!activity.fromHistory) {
                    AppContext.backFromEditor = true;
                }
                activity.saveProjectState();
                // Leave with a cancelled result once the player is released
                activity.releasePlayer(new FrameRateInitRunnable(activity, 1));
                return;
            }
            default:
                FrameConvertVideoPlayer frameConvertVideoPlayer = activity.playerController;
                // Nothing happens before the player controller exists.
                if (frameConvertVideoPlayer == null) {
                    return;
                }
                // When onPlayEnd reports true the player is stopped and the progress panel hidden;
                // otherwise playback starts.
                if (frameConvertVideoPlayer.player.onPlayEnd()) {
                    if (activity.playerController.player != null) {
                        activity.playerController.player.stopPlay();
                    }
                    activity.showProgressPanel(false);
                } else {
                    // End of the playback range, scaled by the playback speed
                    long end = (long) ((activity.playbackEnd - activity.playbackStart) / activity.playbackSpeed) + activity.playbackStart;
                    // For start 1000, end 5000 and speed 2.0 the range ends at 1000 + 4000 / 2 =
                    // 3000; a position of 2500 resumes there, while 3500 or 500 restarts at 1000.
                    long seekTo = activity.playerController.player.position < end && activity.playerController.player.position >= activity.playbackStart ? activity.playerController.player.position : activity.playbackStart;
                    activity.playerController.player.startPlay(seekTo, end, 0, 0L, false);
                    activity.binding.playButton.setSelected(false);
                    activity.binding.playIcon.setVisibility(View.INVISIBLE);
                }
        }
    }
}
