package app.click;

import android.view.View;

/**
 * Buttons of the ActionPanel: kind 0 selects mole, 2 eyebag; 1 shows the tip of the selected slider.
 */
public final class MoleNoticeEyebagClickListener implements View.OnClickListener {
    private static final int[] MODES = {11, -1, 5};

    public final ActionPanel panel;
    public final int kind;

    public MoleNoticeEyebagClickListener(ActionPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (MODES[kind] < 0) {
            panel.createItem(panel.mode).show();
            return;
        }
        panel.mode = MODES[kind];
        panel.updateViews();
        if (panel.listener != null) {
            panel.listener.onModeChanged(panel.mode);
        }
    }
}
