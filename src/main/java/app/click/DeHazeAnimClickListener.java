/*
 * Handles two clicks on the dehaze panel, picked by mode: mode 0 switches the panel to view mode
 * 2, and any other value slides the panel root down by 220 dp over 300 ms.
 */
package app.click;

import android.animation.ObjectAnimator;
import android.view.View;

import app.util.ScreenUtils;

import java.util.Objects;

public final class DeHazeAnimClickListener implements View.OnClickListener {
    public final DehazePanel controller;
    public final int mode;

    public DeHazeAnimClickListener(DehazePanel dehazePanel, int i) {
        mode = i;
        controller = dehazePanel;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                DehazePanel dehazePanel = controller;
				dehazePanel.mode = 2;
				dehazePanel.updateVisibility();
				return;
            }
            default: {
                DehazePanel dehazePanel = controller;
				// The animation always starts from 0, so a panel that has already moved jumps back
				// before it slides; the listener null check runs only after the animation has
				// started.
				ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(dehazePanel.root, View.TRANSLATION_Y, 0.0f, ScreenUtils.dp2px(220.0f));
				if (objectAnimator != null) {
				    objectAnimator.setDuration(300);
				    objectAnimator.start();
				    Objects.requireNonNull(dehazePanel.listener);
				}
				return;
            }
        }
    }
}
