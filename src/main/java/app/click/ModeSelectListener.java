/*
 * Click listener bound to a DescratchCustomizePanel: type 0 switches the panel to mode 3 and
 * redraws it, and any other type opens the dialog that matches the panel's current mode.
 */
package app.click;

import android.view.View;

public final class ModeSelectListener implements View.OnClickListener {
    public final int type;
    public final DescratchCustomizePanel owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DescratchCustomizePanel descratchCustomizePanel = this.owner;
                // The mode is set before refreshPanel so that the redraw shows mode 3.
                descratchCustomizePanel.mode = 3;
                descratchCustomizePanel.refreshPanel();
                return;
            default:
                DescratchCustomizePanel descratchCustomizePanel2 = this.owner;
                // Modes 1 to 5 open dialogs 0 to 4, so mode 4 opens createDialog(3); any other
                // mode falls back to dialog 0, the same as mode 1.
                int i = descratchCustomizePanel2.mode;
                if (i == 1) {
                    descratchCustomizePanel2.createDialog(0).show();
                    return;
                } else if (i == 2) {
                    descratchCustomizePanel2.createDialog(1).show();
                    return;
                } else if (i == 3) {
                    descratchCustomizePanel2.createDialog(2).show();
                    return;
                } else if (i == 4) {
                    descratchCustomizePanel2.createDialog(3).show();
                    return;
                } else if (i == 5) {
                    descratchCustomizePanel2.createDialog(4).show();
                    return;
                } else {
                    descratchCustomizePanel2.createDialog(0).show();
                    return;
                }
        }
    }

    public ModeSelectListener(DescratchCustomizePanel descratchCustomizePanel, int i) {
        this.type = i;
        this.owner = descratchCustomizePanel;
    }
}
