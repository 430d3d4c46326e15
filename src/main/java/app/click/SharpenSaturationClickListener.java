package app.click;

import android.view.View;

/** Selects an adjustment of the AdjustFilterPanel: kind indexes the modes {3,8}. */
public final class SharpenSaturationClickListener implements View.OnClickListener {
    private static final int[] MODES = {3,8};

    public final AdjustFilterPanel panel;
    public final int kind;

    public SharpenSaturationClickListener(AdjustFilterPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        panel.selectedMode = MODES[kind];
        panel.updateSelection();
    }
}
