/*
 * Maps a tap to an ActionPanel mode, redraws the panel, then tells the panel's listener the new
 * mode if a listener is set.
 */
package app.click;

import android.view.View;

/**
 * Selects a slider of the ActionPanel: kind 0 AI correction, 1 skin, 2 even, 3 eyes.
 */
public final class AiCorrectionSkinEvenEyesClickListener implements View.OnClickListener {
    /**
     * This table is indexed by kind, so kind must be 0 to 3; for example, kind 2 gives mode 3.
     */
    private static final int[] MODES = {0, 14, 3, 8};

    public final ActionPanel panel;
    public final int kind;

    public AiCorrectionSkinEvenEyesClickListener(ActionPanel panel, int kind) {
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
