package app.click;

import android.view.View;

/**
 * Selects a row of the CustomizeEditPanel: kind 0 tuning, 1 nasolabial, 2 lips.
 */
public final class ParamStepListener implements View.OnClickListener {
    private static final int[] MODES = {11, 4, 9};

    public final CustomizeEditPanel panel;
    public final int kind;

    public ParamStepListener(CustomizeEditPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        panel.mode = MODES[kind];
        panel.updateViews();
    }
}
