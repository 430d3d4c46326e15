/*
 * Sets an AdjustPanel's mode according to the kind fixed at construction and then redraws the
 * panel, so one listener class serves three buttons. Kind 0 selects mode 9, kind 1 selects mode
 * 10, and any other kind selects mode 5; each branch writes mode before refreshViews reads it.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.R;

public final class DenoiseClickListener implements View.OnClickListener {
    public final int kind;

    public final AdjustPanel target;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AdjustPanel panel = this.target;
                panel.mode = 9;
                panel.refreshViews();
                return;
            case 1:
                AdjustPanel panel2 = this.target;
                panel2.mode = 10;
                // Only the mode 10 path changes the tvSwitch label; the other kinds leave the text
                // it last had.
                panel2.tvSwitch.setText(R.string.custome_edit_denoise);
                panel2.refreshViews();
                return;
            default:
                AdjustPanel panel3 = this.target;
                panel3.mode = 5;
                panel3.refreshViews();
                return;
        }
    }

    public DenoiseClickListener(AdjustPanel panel, int kind) {
        this.kind = kind;
        this.target = panel;
    }
}
