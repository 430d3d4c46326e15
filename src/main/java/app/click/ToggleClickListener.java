/*
 * Switches an EnhanceFilterPanel's currentTool by kind, 0 for kind 0 and 4 for any other kind, and
 * then calls refreshViews so the panel redraws with the chosen tool.
 */
package app.click;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final int kind;
    public final EnhanceFilterPanel target;

    public ToggleClickListener(EnhanceFilterPanel panel, int kind) {
        this.kind = kind;
        this.target = panel;
    }

    @Override
    public final void onClick(View view) {
        EnhanceFilterPanel panel, panel2;
        switch (this.kind) {
            case 0:
                panel = this.target;
                panel.currentTool = 0;
                panel.refreshViews();
                return;
            // Kind 1 or any unexpected value selects tool 4.
            default:
                panel2 = this.target;
                panel2.currentTool = 4;
                panel2.refreshViews();
                return;
        }
    }
}
