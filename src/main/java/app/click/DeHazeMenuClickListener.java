/*
 * Handles three clicks on the dehaze panel, picked by mode. Mode 0 asks the listener to select tab
 * 1 unless that tab is already current, and mode 1 switches to view mode 4. Any other value opens
 * the picker that matches the current view mode.
 */
package app.click;

import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity.DeHazeStrengthListener;

public final class DeHazeMenuClickListener implements View.OnClickListener {
    public final DehazePanel controller;
    public final int mode;

    public DeHazeMenuClickListener(DehazePanel dehazePanel, int i) {
        mode = i;
        controller = dehazePanel;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0: {
                DehazePanel dehazePanel = controller;
				if (dehazePanel.tab != 1) {
				    ((DeHazeStrengthListener) dehazePanel.listener).onTabSelected(1);
				}
				return;
            }
            case 1: {
                DehazePanel dehazePanel = controller;
				dehazePanel.mode = 4;
				dehazePanel.updateVisibility();
				return;
            }
            default: {
                DehazePanel dehazePanel = controller;
				// View modes 1 to 6 map to picker indexes 0 to 5, so mode 4 opens picker 3; any
				// other mode, 0 included, falls back to picker 0.
				int i = dehazePanel.mode;
				if (i == 1) {
				    dehazePanel.createPicker(0).show();
				} else if (i == 2) {
				    dehazePanel.createPicker(1).show();
				} else if (i == 3) {
				    dehazePanel.createPicker(2).show();
				} else if (i == 4) {
				    dehazePanel.createPicker(3).show();
				} else if (i == 5) {
				    dehazePanel.createPicker(4).show();
				} else if (i == 6) {
				    dehazePanel.createPicker(5).show();
				} else {
				    dehazePanel.createPicker(0).show();
				}
				return;
            }
        }
    }
}
