/*
 * Handles the prepared callback for four kinds of video host, with kind choosing how target is
 * cast: 0 is a face-animation export binding, 1 is a TemplateVideoView, 2 is a VideoHolder, and
 * any other value is a QueryModelVideoDialogView. Layout work is posted as a runnable to the
 * host's video view rather than done inside the callback. A target whose type does not match its
 * kind throws ClassCastException.
 */
package app.click;

import android.media.MediaPlayer;

import com.velnoza.enhancefox.activity.album.SwitchTaskRunnable;
import com.velnoza.enhancefox.databinding.PanelFaceAnimExportVideoBinding;
import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;
import com.velnoza.enhancefox.view.dialogview.QueryModelVideoDialogView;

import app.dialog.QueryVideoViewRunnable;
import app.dialog2.VideoHolder;
import app.dispatch4.TaskRunnable;
import app.dispatch4.TemplateTimerTask;

public final class MediaPreparedListener implements MediaPlayer.OnPreparedListener {

    public final Object target;

    public final int kind;

    public MediaPreparedListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (kind) {
            case 0: {
                PanelFaceAnimExportVideoBinding binding = (PanelFaceAnimExportVideoBinding) target;
                if (mediaPlayer != null) {
                    // Multiplying by 1.0f forces float division; for example, 1920×1080 gives
                    // about 1.778, and a zero height gives Infinity (NaN if the width is also
                    // zero), not an exception.
                    float ratio = 1.0f * mediaPlayer.getVideoWidth() / mediaPlayer.getVideoHeight();
                    binding.vvExportVideo.post(new LayoutUpdateRunnable(binding, ratio, 1));
                }
                // The export preview starts muted, with the mute icon shown as selected, even when
                // the player is null.
                binding.ivExportMute.setSelected(true);
                binding.vvExportVideo.setMuted(true);
                return;
            }
            case 1: {
                TemplateVideoView videoView = (TemplateVideoView) target;
                if (mediaPlayer != null) {
                    videoView.videoView.post(new SwitchTaskRunnable(videoView, mediaPlayer, 7));
                }
                // The seek bar's range is the video length in milliseconds, as reported by the
                // view, and it starts at 0.
                videoView.seekBar.setMax(videoView.videoView.getDuration());
                videoView.seekBar.setProgress(0);
                // The progress task runs at once and then every 40 ms, which is 25 updates a
                // second; each prepare schedules one more task on the same timer.
                videoView.timer.schedule(new TemplateTimerTask(videoView), 0, 40);
                videoView.tvTimeWhole.setText(videoView.formatTime(videoView.videoView.getDuration()));
                videoView.tvTimePlay.setText(videoView.formatTime(videoView.videoView.getCurrentPosition()));

                // onReady fires only after the seek bar and both time labels have been filled.
                if (videoView.infoCallback != null) {
                    mediaPlayer.getVideoWidth();
                    mediaPlayer.getVideoHeight();
                    videoView.infoCallback.onReady();
                }

                return;
            }
            case 2: {
                VideoHolder videoHolder = (VideoHolder) target;
                int i = VideoHolder.sState;
                if (mediaPlayer != null) {
                    // This runnable is posted only when a player was passed in.
                    videoHolder.binding.videoView.post(new TaskRunnable(videoHolder, 5));
                }
                break;
            }
            default: {
                QueryModelVideoDialogView dialogView = (QueryModelVideoDialogView) target;
                // Unlike the other cases, this runnable is posted whether or not the player is
                // null.
                dialogView.videoView3.post(new QueryVideoViewRunnable(dialogView, 1));
                break;
            }
        }
    }
}
