package app.click;

import android.view.View;

/**
 * Selects a slider of the ActionPanel: kind 0 blur, 1 acne, 2 teeth.
 */
public final class BlurAcneTeethClickListener implements View.OnClickListener {
    private static final int[] MODES = {13, 2, 7};

    public final ActionPanel panel;
    public final int kind;

    public BlurAcneTeethClickListener(ActionPanel panel, int kind) {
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
