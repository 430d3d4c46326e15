/*
 * Click handler for two descratch buttons, picked by mode. Mode 0 opens the enhance-process
 * dialog, and any other mode calls navigateByButton(1) and logs an analytics event. Both branches
 * ignore clicks that ScreenUtils.isFastClick reports as too close together, so a quick double tap
 * acts only once.
 */
package app.listeners;

import android.view.View;

import analytics.AnalyticsHelper;
import common.ScreenUtils;
import com.velnoza.enhancefox.activity.DeScratchActivity;

import java.util.Objects;

public final class DeScratchClickListener implements View.OnClickListener {
    public final int mode;
    public final DeScratchActivity activity;

    public DeScratchClickListener(DeScratchActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DeScratchActivity activity = this.activity;
                int i = DeScratchActivity.REQUEST_CODE;
                Objects.requireNonNull(activity);
                if (!ScreenUtils.isFastClick()) {
                    activity.getEnhanceProcessDialog().show();
                    return;
                }
                return;
            default:
                DeScratchActivity activity2 = this.activity;
                int i2 = DeScratchActivity.REQUEST_CODE;
                Objects.requireNonNull(activity2);
                if (!ScreenUtils.isFastClick()) {
                    activity2.navigateByButton(1);
                    AnalyticsHelper.logEventWithValue("划痕修复_编辑页_开始处理_内购页", "3.8");
                    return;
                }
                return;
        }
    }
}
