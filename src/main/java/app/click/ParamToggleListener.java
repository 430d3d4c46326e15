/*
 * Sets the mode of the CustomizeEditPanel from MODES by kind and redraws the panel.
 */
package app.click;

import android.view.View;

/**
 * Selects a row of the CustomizeEditPanel: kind 0 smooth, 1 eyes.
 */
public final class ParamToggleListener implements View.OnClickListener {
    /**
     * Kind must be 0 or 1; for example, kind 1 gives mode 6.
     */
    private static final int[] MODES = {1, 6};

    public final CustomizeEditPanel panel;
    public final int kind;

    public ParamToggleListener(CustomizeEditPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        panel.mode = MODES[kind];
        panel.updateViews();
    }
}
