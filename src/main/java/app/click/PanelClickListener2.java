/*
 * Chooses an AdjustFilterPanel mode from the kind fixed at construction, 2 for kind 0 and 7 for
 * anything else, then stores it in selectedMode and calls updateSelection.
 */
package app.click;

import android.view.View;

public final class PanelClickListener2 implements View.OnClickListener {
    public final int kind;
    public final AdjustFilterPanel target;

    public PanelClickListener2(AdjustFilterPanel panel, int kind) {
        this.kind = kind;
        this.target = panel;
    }

    @Override
    public final void onClick(View view) {
        AdjustFilterPanel panel;
        int mode;
        switch (this.kind) {
            case 0:
                panel = this.target;
                mode = 2;
                break;
            // Any kind other than 0, including negative values, lands here.
            default:
                panel = this.target;
                mode = 7;
                break;
        }
        // Both kinds share a single assignment and refresh, so updateSelection always sees the chosen
        // mode.
        panel.selectedMode = mode;
        panel.updateSelection();
    }
}
