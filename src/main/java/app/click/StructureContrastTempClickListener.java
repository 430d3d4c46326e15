package app.click;

import android.view.View;

/** Selects an adjustment of the AdjustFilterPanel: kind indexes the modes {1,4,9}. */
public final class StructureContrastTempClickListener implements View.OnClickListener {
    private static final int[] MODES = {1,4,9};

    public final AdjustFilterPanel panel;
    public final int kind;

    public StructureContrastTempClickListener(AdjustFilterPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        panel.selectedMode = MODES[kind];
        panel.updateSelection();
    }
}
