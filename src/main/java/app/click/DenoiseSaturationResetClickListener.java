/*
 * Handles the page and reset buttons of the ColorizeFilterPanel. A non-negative table entry
 * switches the panel's mode and redraws its sliders, while the -1 entry copies the default slider
 * values into the live ones.
 */
package app.click;

import android.view.View;
import app.editor.SliderValues;

/**
 * Buttons of the ColorizeFilterPanel: kind 0 selects the denoise page, 1 saturation, 2 resets the sliders.
 */
public final class DenoiseSaturationResetClickListener implements View.OnClickListener {
    /**
     * -1 marks the reset kind, and kind 1 gives mode 6.
     */
    private static final int[] MODE_FOR_KIND = {0, 6, -1};

    public final ColorizeFilterPanel panel;
    public final int kind;

    public DenoiseSaturationResetClickListener(ColorizeFilterPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (MODE_FOR_KIND[kind] < 0) {
            // Reset: every slider goes back to the default values.
            SliderValues values = panel.param;
            SliderValues defaults = panel.defaultParam;
            values.lightLevel = defaults.lightLevel;
            values.colorLevel = defaults.colorLevel;
            values.tintLevel = defaults.tintLevel;
            values.warmLevel = defaults.warmLevel;
            values.coolLevel = defaults.coolLevel;
            values.fadeLevel = defaults.fadeLevel;
            // This runs after all six copies, so the sliders redraw from the restored values; the
            // panel's mode is left unchanged.
            panel.syncFromParam();
            return;
        }
        panel.mode = MODE_FOR_KIND[kind];
        panel.updateSliders();
    }
}
