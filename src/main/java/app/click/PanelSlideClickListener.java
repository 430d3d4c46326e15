/*
 * Mode 0 switches the colorize panel's sliders to mode 4. Any other mode slides the panel down out
 * of view and, if the panel has a listener, logs a close event.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.view.View;

import analytics.AnalyticsHelper;
import screen.ScreenUtils;

public final class PanelSlideClickListener implements View.OnClickListener {
    public final int mode;
    public final ColorizeFilterPanel panel;

    public PanelSlideClickListener(ColorizeFilterPanel panel, int mode) {
        this.mode = mode;
        this.panel = panel;
    }

    @Override
    public void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.panel.mode = 4;
                this.panel.updateSliders();
                return;
            default: {
                ColorizeFilterPanel colorizePanel = this.panel;
                int currentPanelHeight = colorizePanel.parent.getHeight();
                // Animates translationY from 220dp short of the parent's height to the full
                // height. For example, if 220dp converts to 660px and the parent is 1000px tall,
                // the panel moves from 340 to 1000.
                ObjectAnimator animator = ObjectAnimator.ofFloat(colorizePanel.root, View.TRANSLATION_Y, currentPanelHeight - ScreenUtils.dpToPx(220.0f), currentPanelHeight);
                if (animator != null) {
                    animator.setDuration(300L);
                    animator.start();
                }
                // The listener is only checked, not called; whether it is set decides if the event
                // is logged.
                if (colorizePanel.listener != null) {
                    AnalyticsHelper.logEventWithValue("黑白上色_Advanced_自定义_关闭", "2.1");
                }
            }
        }
    }
}
