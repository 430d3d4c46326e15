/*
 * Turns SeekBar moves on a SimpleVideoView into player seeks and an updated time label. Seeking
 * happens only while hasStarted is true, which onStartTrackingTouch sets and onStopTrackingTouch
 * clears, so progress set by code while no touch is being tracked leaves the player alone.
 */
package app.dispatch4;

import android.support.v4.media.TextHelpers;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velnoza.enhancefox.view.VideoView.SimpleVideoView;

import java.util.Date;

import format.DateFormatUtils;
import preview.PreviewController;

public final class SimpleVideoSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final SimpleVideoView videoView;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.videoView.hasStarted) {
            PreviewController player = this.videoView.player;
            if (player != null) {
                // Progress counts milliseconds from startTime, while the player seeks in absolute
                // microseconds.
                player.seekTo(progress * 1000L + this.videoView.startTime);
            }
            long offset = progress * 1000L;
            // currentPosition is kept in the same unit as startTime, the progress times 1000 added
            // to it.
            this.videoView.currentPosition = this.videoView.startTime + offset;
            TextView textView = this.videoView.tvTimePlay;
            StringBuilder builder = TextHelpers.startBuilder("");
            // Dividing by 1000 gives milliseconds for the Date: with startTime 0, progress 3500
            // gives offset 3500000, a Date of 3500 ms, and the label "00:03".
            textView.setText(builder.append(DateFormatUtils.getDateFormat("mm:ss").format(new Date((offset + this.videoView.startTime) / 1000L))).toString());
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        // On touch down the view's stopPlayback runs before hasStarted is set.
        this.videoView.stopPlayback();
        this.videoView.hasStarted = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // On release the view's pausePlayback runs before hasStarted is cleared, ending seek
        // handling.
        this.videoView.pausePlayback();
        this.videoView.hasStarted = false;
    }

    public SimpleVideoSeekListener(SimpleVideoView simpleVideoView) {
        this.videoView = simpleVideoView;
    }

}
