package app.click;

import android.view.View;

/**
 * Buttons of the CustomizeEditPanel: kind 0 shows the tip of the selected row, 1 selects teeth.
 */
public final class ParamFlagListener implements View.OnClickListener {
    private static final int[] MODES = {-1, 5};

    public final CustomizeEditPanel panel;
    public final int kind;

    public ParamFlagListener(CustomizeEditPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (MODES[kind] < 0) {
            panel.createRuler(panel.mode).show();
            return;
        }
        panel.mode = MODES[kind];
        panel.updateViews();
    }
}
