/*
 * Turns SeekBar drags on a TemplateVideoView into video seeks while throttling them. Touch start
 * pauses the video and sets paused and completed; touch end clears both and restarts playback, so
 * seeks happen only during a drag.
 */
package app.dispatch4;

import android.os.Build;
import android.support.v4.media.TextHelpers;
import android.widget.SeekBar;

import com.velnoza.enhancefox.view.VideoView.TemplateVideoView;

public final class TemplateSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final TemplateVideoView templateView;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.templateView.completed) {
            // A seek runs if progress moved more than 100 from the last value seen, or if more
            // than 100 ms have passed since touch start; for example, going from 1000 to 1050
            // within 50 ms is skipped, while going to 1150 seeks.
            if (Math.abs(progress - this.templateView.rotation) > 100
                    || System.currentTimeMillis() - this.templateView.duration > 100L) {
                TextHelpers.logError("onProgressChanged: ", progress, "templateVideo");
                // From API 26 the precise seek is used, and older versions fall back to seekTo.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    this.templateView.videoView.seekPrecise(progress);
                } else {
                    this.templateView.videoView.seekTo(progress);
                }
            }
            // The last value is updated even when no seek ran, so the next jump is measured from
            // it.
            this.templateView.rotation = progress;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        this.templateView.videoView.pause();
        this.templateView.paused = true;
        this.templateView.completed = true;
        // The touch start time is stored here and compared against on each progress change.
        this.templateView.duration = System.currentTimeMillis();
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing the seek bar deselects the play button and restarts the video.
        this.templateView.btnPlay.setSelected(false);
        this.templateView.videoView.start();
        this.templateView.paused = false;
        this.templateView.completed = false;
    }

    public TemplateSeekListener(TemplateVideoView templateVideoView) {
        this.templateView = templateVideoView;
    }

}
