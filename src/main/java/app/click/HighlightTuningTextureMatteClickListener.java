package app.click;

import android.view.View;

/**
 * Selects a slider of the ActionPanel: kind 0 highlight, 1 tuning, 2 texture, 3 matte.
 */
public final class HighlightTuningTextureMatteClickListener implements View.OnClickListener {
    private static final int[] MODES = {10, 15, 4, 9};

    public final ActionPanel panel;
    public final int kind;

    public HighlightTuningTextureMatteClickListener(ActionPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        panel.mode = MODES[kind];
        panel.updateViews();
        if (panel.listener != null) {
            panel.listener.onModeChanged(panel.mode);
        }
    }
}
