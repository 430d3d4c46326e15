package app.click;

import android.view.View;

/**
 * Selects a slider of the ActionPanel: kind 0 lips, 1 smooth, 2 nasolabial.
 */
public final class LipsSmoothNasolabialClickListener implements View.OnClickListener {
    private static final int[] MODES = {12, 1, 6};

    public final ActionPanel panel;
    public final int kind;

    public LipsSmoothNasolabialClickListener(ActionPanel panel, int kind) {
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
