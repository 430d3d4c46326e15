/*
 * Shows a seek bar's value in the owning filter panel's progress label and passes it to the
 * panel's listener as the new intensity. User moves and code-driven changes are handled alike, and
 * touch start and stop do nothing.
 */
package app.click;

import android.widget.SeekBar;

public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final IntellFilterPanel owner;

    public ProgressSeekListener(IntellFilterPanel intellFilterPanel) {
        owner = intellFilterPanel;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
        IntellFilterPanel intellFilterPanel = owner;
        intellFilterPanel.binding.tvProgress.setText(String.valueOf(i));
        intellFilterPanel.listener.onIntensityChanged(i);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}

}
