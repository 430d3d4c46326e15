package app.click;

import android.view.View;

/**
 * Buttons of the ColorizeFilterPanel: kind 0 selects vibrance, 1 turns denoising on or off.
 */
public final class VibranceSwitchClickListener implements View.OnClickListener {
    private static final int[] MODE_FOR_KIND = {5, -1};

    public final ColorizeFilterPanel panel;
    public final int kind;

    public VibranceSwitchClickListener(ColorizeFilterPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (MODE_FOR_KIND[kind] < 0) {
            panel.denoiseOn = !panel.denoiseOn;
            panel.syncFromParam();
            return;
        }
        panel.mode = MODE_FOR_KIND[kind];
        panel.updateSliders();
    }
}
