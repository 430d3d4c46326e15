package app.dispatch4;

import android.widget.SeekBar;

import com.velnoza.enhancefox.view.VideoView.EnhanceVideoView;

public final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    public final EnhanceVideoView videoView;

    public VideoSeekBarListener(EnhanceVideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        EnhanceVideoView tp = this.videoView;
        // Seeks only during a user drag; progress changes made while tracking is false are
        // ignored.
        if (tp.tracking) {
            if (tp.filteredSource != null) {
                // progress is relative to startTime. The label uses integer division by 1000, so
                // 65,400 shows as 65.
                tp.filteredSource.seekTo(progress + tp.startTime);
            }
            tp = this.videoView;
            long st = tp.startTime;
            tp.pauseTime = progress + st;
            tp = this.videoView;
            tp.tvTimePlay.setText(android.support.v4.media.TextHelpers.startBuilder("").append(tp.formatTime(progress / 1_000)).toString());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        EnhanceVideoView tp = this.videoView;
        // Playback pauses before the drag starts.
        tp.markPlaying();
        tp.tracking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.videoView.tracking = false;
    }

}
