package app.dispatch3;

import android.view.View;
import android.widget.SeekBar;

import com.velnoza.enhancefox.activity.frameconvert.FrameRateActivity;

/**
 * Seeks the player while the user drags, at most once every 40 ms.
 */
public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener{
    public long lastUpdateTime;
    public final FrameRateActivity activity;

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long currentTime = System.currentTimeMillis();
            // 限制更新频率为40ms一次
            if (currentTime - lastUpdateTime < 40) {
                return;
            }

            if (activity.playerController != null) {
                // progress counts milliseconds, while the player seeks in microseconds. With a
                // single entry, progress is an offset from startTime. Otherwise it is scaled by
                // speed, so progress 4000 at speed 2 seeks to 2,000,000.
                if (activity.frameRateModel.isSingleEntry()) {
                    activity.playerController.seek(activity.startTime + progress * 1000L);
                }else {
                    activity.playerController.seek((long) (progress * 1000L / activity.playbackSpeed));
                }
            }

            // Only a seek that goes through resets the window, so skipped events never extend it.
            lastUpdateTime = currentTime;
            activity.binding.tvSeekTime.setText("" + activity.formatTime(progress));
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.binding.btnPlay.setSelected(true);
        activity.binding.seekTimeLayout.setVisibility(View.VISIBLE);
        if (activity.playerController != null &&
            activity.playerController.player != null) {
            activity.playerController.player.stopPlay();
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // The label is refreshed on release because the last drag update may have been throttled.
        activity.binding.tvSeekTime.setText("" + activity.formatTime(seekBar.getProgress()));
    }

    public ProgressSeekListener(FrameRateActivity activity) {
        this.activity = activity;
    }
}
