/*
 * Switches the dehaze panel to another mode on click and refreshes it: mode 0 sets the panel's
 * mode to 1, any other value sets it to 6, and each is followed by updateVisibility.
 */
package app.click;

import android.view.View;

public final class ModeClickListener4 implements View.OnClickListener {
    private final int mode;
    private final DehazePanel controller;

    public ModeClickListener4(DehazePanel controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                {
                    DehazePanel dehazePanel = this.controller;
                    dehazePanel.mode = 1;
                    dehazePanel.updateVisibility();
                    return;
                }
            default:
                {
                    DehazePanel dehazePanel = this.controller;
                    dehazePanel.mode = 6;
                    dehazePanel.updateVisibility();
                }
        }
    }
}
