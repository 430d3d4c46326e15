package app.anim;

import android.widget.SeekBar;

import com.velnoza.enhancefox.view.ChooseFrameRateView;

/**
 * The frame-rate bar: while dragged the rate icon follows the thumb; on release the bar snaps to
 * the nearest rate stop, which reports a changed rate.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final ChooseFrameRateView view;

    public SeekBarListener(ChooseFrameRateView view) {
        this.view = view;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            new ThumbRunnable(view, progress).run();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        view.updateFrameRate(seekBar.getProgress(), true);
    }
}
