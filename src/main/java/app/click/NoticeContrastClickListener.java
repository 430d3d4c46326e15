package app.click;

import android.view.View;

/**
 * Buttons of the ColorizeFilterPanel: kind 0 shows the tip of the selected slider, 1 selects contrast.
 */
public final class NoticeContrastClickListener implements View.OnClickListener {
    private static final int[] MODE_FOR_KIND = {-1, 2};

    public final ColorizeFilterPanel panel;
    public final int kind;

    public NoticeContrastClickListener(ColorizeFilterPanel panel, int kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        if (MODE_FOR_KIND[kind] < 0) {
            panel.newRulerItem(panel.mode).show();
            return;
        }
        panel.mode = MODE_FOR_KIND[kind];
        panel.updateSliders();
    }
}
