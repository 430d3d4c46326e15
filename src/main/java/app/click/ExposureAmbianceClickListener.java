package app.click;

import android.view.View;

/**
 * Selects a slider of the ColorizeFilterPanel: kind 0 exposure, 1 ambiance.
 */
public final class ExposureAmbianceClickListener implements View.OnClickListener {
    private static final int[] MODE_FOR_KIND = {1, 3};

    public final ColorizeFilterPanel panel;
    public final int kind;

    public ExposureAmbianceClickListener(ColorizeFilterPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (MODE_FOR_KIND[kind] < 0) {

            return;
        }
        panel.mode = MODE_FOR_KIND[kind];
        panel.updateSliders();
    }
}
