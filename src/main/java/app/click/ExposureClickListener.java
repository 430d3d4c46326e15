/*
 * Sets the selected mode of the AdjustFilterPanel from a one-entry table and redraws its
 * selection.
 */
package app.click;

import android.view.View;

/** Selects an adjustment of the AdjustFilterPanel: kind indexes the modes {6}. */
public final class ExposureClickListener implements View.OnClickListener {
    /**
     * Only kind 0 is valid; any other kind throws ArrayIndexOutOfBoundsException.
     */
    private static final int[] MODES = {6};

    public final AdjustFilterPanel panel;
    public final int kind;

    public ExposureClickListener(AdjustFilterPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        panel.selectedMode = MODES[kind];
        panel.updateSelection();
    }
}
