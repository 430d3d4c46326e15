package app.click;

import android.view.View;

/**
 * Buttons of the ColorizeFilterPanel: kind 0 selects temperature, 1 closes the panel.
 */
public final class TempCloseClickListener implements View.OnClickListener {
    private static final int[] MODE_FOR_KIND = {4, -1};

    public final ColorizeFilterPanel panel;
    public final int kind;

    public TempCloseClickListener(ColorizeFilterPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (MODE_FOR_KIND[kind] < 0) {
            panel.root.setVisibility(View.GONE);
            return;
        }
        panel.mode = MODE_FOR_KIND[kind];
        panel.updateSliders();
    }
}
