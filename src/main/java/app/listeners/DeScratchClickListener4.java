/*
 * Click listener for two controls on the scratch-removal screen, chosen by type. Type 0 opens the
 * customize panel, and any other type cycles the edit view's contrast mode. Both ignore clicks
 * that ScreenUtils.isFastClick reports as too quick.
 */
package app.listeners;

import android.view.View;

import app.util3.MmkvPrefs;
import screen.ScreenUtils;
import com.velnoza.enhancefox.activity.DeScratchActivity;

import java.util.Objects;

public final class DeScratchClickListener4 implements View.OnClickListener {
    /**
     * 0 opens the customize panel; every other value toggles contrast.
     */
    public final int type;

    public final DeScratchActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                DeScratchActivity deScratchActivity = this.activity;
                Objects.requireNonNull(deScratchActivity);
                if (!ScreenUtils.isFastClick()) {
                    deScratchActivity.getCustomizePanel().show();
                    return;
                }
                return;
            default:
                DeScratchActivity deScratchActivity2 = this.activity;
                Objects.requireNonNull(deScratchActivity2);
                if (!ScreenUtils.isFastClick()) {
                    // Mode 1 goes to 2 and selects the button, while modes 2 and 0 both go to 1
                    // and clear it. After the first click the view therefore alternates between 1
                    // and 2, and any other mode value is left unchanged.
                    int contrastMode = deScratchActivity2.binding.editView.getContrastMode();
                    if (contrastMode == 1) {
                        deScratchActivity2.binding.editView.setContrastMode(2);
                        deScratchActivity2.binding.ivChangeContrast.setSelected(true);
                        // The counter is stored in MMKV preferences and written only while it is
                        // 0. It therefore stays at 1, and the tip does not come back after
                        // restarts.
                        int times2 = MmkvPrefs.getInt2("times_whole_contrast", 0);
                        // Show the contrast tip only the first time
                        if (times2 == 0) {
                            // bringToFront raises the tip above its sibling views before it is
                            // made visible.
                            deScratchActivity2.binding.contrastTip.bringToFront();
                            deScratchActivity2.binding.contrastTip.setVisibility(View.VISIBLE);
                            MmkvPrefs.putInt2("times_whole_contrast", times2 + 1);
                        }
                    } else if (contrastMode == 2) {
                        deScratchActivity2.binding.editView.setContrastMode(1);
                        deScratchActivity2.binding.ivChangeContrast.setSelected(false);
                    } else if (contrastMode == 0) {
                        deScratchActivity2.binding.editView.setContrastMode(1);
                        deScratchActivity2.binding.ivChangeContrast.setSelected(false);
                    }
                    return;
                }
                return;
        }
    }

    public DeScratchClickListener4(DeScratchActivity deScratchActivity, int i) {
        this.type = i;
        this.activity = deScratchActivity;
    }
}
