/*
 * Handles clicks on ToonPhotoActivity controls chosen by kind: kind 0 opens the enhance helper,
 * and any other kind toggles the contrast view's mode. Fast repeated clicks are ignored in both
 * branches.
 */
package app.listeners;

import android.view.View;

import com.velnoza.enhancefox.activity.ToonPhotoActivity;

import app.util3.MmkvPrefs;
import display.ScreenUtils;

public final class ToonClickListener2 implements View.OnClickListener {
    public final int kind;
    public final ToonPhotoActivity activity;

    public ToonClickListener2(ToonPhotoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                if (!ScreenUtils.isFastClick()) {
                    activity.getEnhanceHelper().show();
                }
                break;
          //full compare
            default:
                if (!ScreenUtils.isFastClick()) {
                    // Mode 1 switches to 2 and selects the whole-contrast icon; modes 2 and 0 go
                    // to 1 and deselect it; any other mode is left unchanged.
                    int contrastMode = activity.binding.contrastView.getContrastMode();
                    if (contrastMode == 1) {
                        activity.binding.contrastView.setContrastMode(2);
                        activity.binding.ivWholeContrast.setSelected(true);
                        // The tip shows only on the first switch to mode 2: the stored count is 0,
                        // the tip is raised and shown, and the count becomes 1, so later switches
                        // skip it.
                        int times = MmkvPrefs.getInt2("times_whole_contrast", 0);
                        if (times == 0) {
                            activity.binding.wholeContrastTip.bringToFront();
                            activity.binding.wholeContrastTip.setVisibility(View.VISIBLE);
                            MmkvPrefs.putInt2("times_whole_contrast", times + 1);
                        }
                    } else if (contrastMode == 2) {
                        activity.binding.contrastView.setContrastMode(1);
                        activity.binding.ivWholeContrast.setSelected(false);
                    } else if (contrastMode == 0) {
                        activity.binding.contrastView.setContrastMode(1);
                        activity.binding.ivWholeContrast.setSelected(false);
                    }
                }
                break;
        }
    }

}
