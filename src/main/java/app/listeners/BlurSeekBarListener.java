package app.listeners;

import android.widget.SeekBar;

import com.velnoza.enhancefox.activity.BlurActivity;

public final class BlurSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final BlurActivity activity;

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        // On release, the final smoothProgress is stored and one refresh runs. This applies the
        // last value even if the throttle skipped it.
        this.activity.project.projectBlur.setSmooth(this.activity.smoothProgress);
        BlurActivity blurActivity = this.activity;
        BlurActivity.refreshBlur(blurActivity, blurActivity.blurType);
    }

    public BlurSeekBarListener(BlurActivity blurActivity) {
        this.activity = blurActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled. Programmatic progress changes are ignored.
        if (fromUser) {
            this.activity.smoothProgress = progress;
            long currentTimeMillis = System.currentTimeMillis();
            // Throttle live previews to at most one every 100 ms
            if (currentTimeMillis - this.activity.lastUpdateTime > 100) {
                BlurActivity.refreshBlur(this.activity, this.activity.blurType);
                // lastUpdateTime moves only when a refresh actually runs.
                this.activity.lastUpdateTime = currentTimeMillis;
            }
        }
    }
}
