/*
 * One listener class serves two buttons of the colorize filter panel, and the mode passed to the
 * constructor picks which. Mode 0 switches the panel to slider mode 5 and refreshes its sliders.
 * Any other mode asks the panel's listener to flip denoise and logs an analytics event.
 */
package app.click;

import android.view.View;

import analytics.AnalyticsHelper;
import com.velnoza.enhancefox.activity.ColorizeEditActivity;
import com.velnoza.enhancefox.activity.ColorizeEditActivity.ColorizeEditCallback;
import enhance.EnhanceController;

public final class ColorizePanelClickListener implements View.OnClickListener {
    public final ColorizeFilterPanel panel;
    public final int mode;

    public ColorizePanelClickListener(ColorizeFilterPanel panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        // Any mode other than 0 falls to the default branch, so a listener built with 1 or with 7
        // behaves the same.
        switch (this.mode) {
            case 0:
                this.panel.mode = 5;
                this.panel.updateSliders();
                return;
            default:
                boolean isDeNoise;
                ColorizeFilterPanel colorizePanel = this.panel;
                // With no listener registered the click does nothing, and no event is logged.
                if (colorizePanel.listener != null) {
                    // The new value is the inverse of the switch's current selected state; the
                    // switch itself is not touched here.
                    isDeNoise = !colorizePanel.denoiseSwitch.isSelected();
                    AnalyticsHelper.logEventWithValue("黑白上色_Advanced_自定义_去噪", "2.1");
                    colorizePanel.listener.onDeNoiseChanged(isDeNoise);
                }
                return;
        }
    }
}
