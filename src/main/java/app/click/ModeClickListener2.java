/*
 * Click handler that switches a colorize filter panel between two modes: type 0 sets mode 1, any
 * other type sets mode 3, and in both cases the panel then refreshes its sliders to match.
 */
package app.click;

import android.view.View;

public final class ModeClickListener2 implements View.OnClickListener {

    public final ColorizeFilterPanel target;
    public final int type;

    public ModeClickListener2(ColorizeFilterPanel panel, int i) {
        this.type = i;
        this.target = panel;
    }

    @Override
    public final void onClick(View v) {
        if (this.type != 0) {
            ColorizeFilterPanel colorizeFilterPanel = this.target;
            colorizeFilterPanel.mode = 3;
            colorizeFilterPanel.updateSliders();
            return;
        }
        ColorizeFilterPanel colorizeFilterPanel2 = this.target;
        colorizeFilterPanel2.mode = 1;
        colorizeFilterPanel2.updateSliders();
    }
}
