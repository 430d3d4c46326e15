/*
 * Links a seek bar to an enhanced video view. Starting a drag marks the view as playing and sets
 * its tracking flag; while the flag is set, each progress change seeks the filtered source, saves
 * the position as the pause time and shows the formatted time. Releasing the bar clears the flag.
 */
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
        // Progress changes that happen while no drag is in progress are ignored here.
        if (tp.tracking) {
            if (tp.filteredSource != null) {
                // progress counts milliseconds from startTime, while the source seeks in absolute
                // microseconds.
                tp.filteredSource.seekTo(progress * 1000L + tp.startTime);
            }
            tp = this.videoView;
            long st = tp.startTime;
            // Saved even with no source, so a source built later can seek to it; e.g. progress
            // 1500 with startTime 2,000,000 gives 3,500,000.
            tp.pauseTime = progress * 1000L + st;
            tp = this.videoView;
            tp.tvTimePlay.setText(android.support.v4.media.TextHelpers.startBuilder("").append(tp.formatTime(progress)).toString());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        EnhanceVideoView tp = this.videoView;
        // The view is marked as playing before tracking starts.
        tp.markPlaying();
        tp.tracking = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        this.videoView.tracking = false;
    }

}
