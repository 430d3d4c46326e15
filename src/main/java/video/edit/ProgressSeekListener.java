/*
 * Drives preview seeking from the progress SeekBar. Starting a drag pauses playback and raises the
 * activity's pendingSave flag, which lets throttled seeks run while the thumb moves. Releasing the
 * thumb does one final seek to the exact progress and clears the flag.
 */
package video.edit;

import android.widget.SeekBar;

import com.prilaren.prettyo.activity.video.VideoEditActivity;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final VideoEditActivity activity;
    public long lastSeekTime;
    public long lastPosition;

    public ProgressSeekListener(VideoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (!activity.pendingSave) return;

        // 限制刷新频率，最多每 40ms 一次
        long now = System.currentTimeMillis();
        // lastSeekTime starts at 0, so the first drag event always passes. Events dropped by this
        // check are covered by the final seek in onStopTrackingTouch.
        if (now - this.lastSeekTime < 40L) return;

        // Progress is in ms from startTime, while the preview seeks in microseconds.
        activity.lastUpdateTime = activity.startTime + progress * 1000L;
        lastSeekTime = now;
        // The second argument is true when the new time is earlier than the position of the
        // previous seek.
        activity.seekPreview(activity.lastUpdateTime, lastPosition > activity.lastUpdateTime, false);
        lastPosition = activity.lastUpdateTime;
        activity.binding.thirdText.setText("" + VideoEditActivity.formatTime(activity, progress));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.setPlayingState(false);
        activity.pendingSave = true;
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        activity.lastUpdateTime = activity.startTime + seekBar.getProgress() * 1000L;
        activity.seekPreview(activity.lastUpdateTime, false, true);
        activity.binding.thirdText.setText("" + VideoEditActivity.formatTime(activity, seekBar.getProgress()));
        activity.pendingSave = false;
    }
}
