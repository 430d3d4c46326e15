/*
 * Handles two dehaze click actions chosen by mode: mode 0 asks the listener for tab 2, and any
 * other value sets the panel's mode to 5 and refreshes its visibility.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;

public final class DeHazeClickListener implements View.OnClickListener {
    private final int mode;
    private final DehazePanel controller;

    public DeHazeClickListener(DehazePanel controller, int mode) {
        this.mode = mode;
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                {
                    DehazePanel dehazePanel = this.controller;
                    // The tab request is skipped when tab 2 is already current; the cast means the
                    // panel's listener must be a DeHazeStrengthListener or this throws.
                    if (dehazePanel.tab != 2) {
                        DeHazeActivity.DeHazeStrengthListener deHazeStrengthListener = (DeHazeActivity.DeHazeStrengthListener)
                                dehazePanel.listener;
                        deHazeStrengthListener.onTabSelected(2);
                    }
                    return;
                }
            default:
                {
                    DehazePanel dehazePanel = this.controller;
                    dehazePanel.mode = 5;
                    dehazePanel.updateVisibility();
                    return;
                }

        }
    }
}
