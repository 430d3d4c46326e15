/*
 * Handles two dehaze screen buttons, chosen by mode, and both ignore clicks that the fast-click
 * check rejects. Mode 0 logs an event and starts processing. Any other mode cycles the contrast
 * view's mode and keeps the contrast button's selected state in step with it.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.DeHazeActivity;

import common.ScreenUtils;
import analytics.AnalyticsHelper;
import app.util3.MmkvPrefs;

public final class DeHazeClickListener2 implements View.OnClickListener {

    public final DeHazeActivity activity;

    public final int mode;

    public DeHazeClickListener2(DeHazeActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override

    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // A rapid repeat click returns early, so processing is not started twice.
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                AnalyticsHelper.logEventWithValue("照片去雾_编辑页_开始处理", "3.9");
                activity.startProcess(1, null);
                break;
            default:
                if (ScreenUtils.isFastClick()) {
                    return;
                }
                // Mode 1 becomes 2 and selects the button, while 2 and 0 both become 1 and
                // deselect it; any other value is left unchanged.
                int contrastMode = activity.binding.contrastView.getContrastMode();
                if (contrastMode == 1) {
                    activity.binding.contrastView.setContrastMode(2);
                    activity.binding.btnContrast.setSelected(true);
                    // the tip is only shown the first time
                    int times = MmkvPrefs.getInt2("times_whole_contrast", 0);
                    if (times == 0) {
                        activity.binding.contrastTip.bringToFront();
                        activity.binding.contrastTip.setVisibility(View.VISIBLE);
                        // The stored counter only ever goes from 0 to 1 here, so it works as a
                        // shown-once flag.
                        MmkvPrefs.putInt2("times_whole_contrast", times + 1);
                    }
                } else if (contrastMode == 2) {
                    activity.binding.contrastView.setContrastMode(1);
                    activity.binding.btnContrast.setSelected(false);
                } else if (contrastMode == 0) {
                    activity.binding.contrastView.setContrastMode(1);
                    activity.binding.btnContrast.setSelected(false);
                }
                break;
        }
    }

}
