/*
 * Switches the AdjustPanel between two modes and refreshes its views; only the optimise branch
 * also resets the switch label.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.R;

/** Buttons of the AdjustPanel: kind 0 selects the optimise switch (mode 0), 1 contrast (mode 4). */
public final class PanelClickListener implements View.OnClickListener {
    public final AdjustPanel target;
    public final int kind;

    public PanelClickListener(AdjustPanel target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        AdjustPanel panel = this.target;
        if (kind == 0) {
            panel.mode = 0;
            panel.tvSwitch.setText(R.string.custome_edit_optimise);
        } else {
            panel.mode = 4;
        }
        panel.refreshViews();
    }
}
