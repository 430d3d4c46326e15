/*
 * Sets the mode of the CustomizeEditPanel from MODES by kind and redraws the panel.
 */
package app.click;

import android.view.View;

/**
 * Selects a row of the CustomizeEditPanel: kind 0 skin, 1 eyebag, 2 highlight.
 */
public final class ParamResetListener implements View.OnClickListener {
    /**
     * Kind must be 0 to 2; for example, kind 1 gives mode 3.
     */
    private static final int[] MODES = {10, 3, 8};

    public final CustomizeEditPanel panel;
    public final int kind;

    public ParamResetListener(CustomizeEditPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        panel.mode = MODES[kind];
        panel.updateViews();
    }
}
