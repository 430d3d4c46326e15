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
        // On release, the final smooth value is stored and one refresh runs. This applies the
        // last value even if the throttle skipped it.
        this.activity.project.projectBlur.setSmooth(this.activity.smoothValue);
        BlurActivity blurActivity = this.activity;
        blurActivity.requestBlurRender(blurActivity.blurIntensity);
    }

    public BlurSeekBarListener(BlurActivity blurActivity) {
        this.activity = blurActivity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are handled. Programmatic progress changes are ignored.
        if (fromUser) {
            this.activity.smoothValue = progress;
            long currentTimeMillis = System.currentTimeMillis();
            // Throttle live previews to at most one every 100 ms
            if (currentTimeMillis - this.activity.timestamp > 100) {
                this.activity.requestBlurRender(this.activity.blurIntensity);
                // The timestamp moves only when a refresh actually runs.
                this.activity.timestamp = currentTimeMillis;
            }
        }
    }
}
