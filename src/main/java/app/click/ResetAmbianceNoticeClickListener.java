package app.click;

import android.view.View;

/**
 * Buttons of the AdjustFilterPanel: kind 0 resets every value to the initial ones, 1 selects
 * ambiance (mode 5), 2 shows the tip of the selected mode.
 */
public final class ResetAmbianceNoticeClickListener implements View.OnClickListener {
    public final AdjustFilterPanel panel;
    public final int kind;

    public ResetAmbianceNoticeClickListener(AdjustFilterPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                panel.initialParam.copyTo(panel.adjustParam);
                panel.refreshValues();
                return;
            case 1:
                panel.selectedMode = 5;
                panel.updateSelection();
                return;
            default:
                // Tips are numbered from 0 for mode 1.
                panel.createParam(panel.selectedMode - 1).show();
                return;
        }
    }
}
