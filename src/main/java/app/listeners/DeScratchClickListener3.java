/*
 * Click listener for the scratch-repair screen whose type picks the action: 0 starts processing
 * and logs it, 1 acts like back, and any other type shows the top loading view and starts a
 * background preview task. Every branch first drops the click when ScreenUtils.isFastClick reports
 * a rapid repeat.
 */
package app.listeners;

import android.view.View;

import analytics.AnalyticsHelper;
import app.util3.ThreadUtil;
import common.ScreenUtils;

import com.velnoza.enhancefox.activity.DeScratchActivity;

public final class DeScratchClickListener3 implements View.OnClickListener {
    private final DeScratchActivity activity;
    private final int type;

    public DeScratchClickListener3(DeScratchActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (this.type) {
            case 0:
                DeScratchActivity deScratchActivity = this.activity;
                if (!ScreenUtils.isFastClick()) {
                    deScratchActivity.onEnhanceClicked();
                    AnalyticsHelper.logEventWithValue("划痕修复_编辑页_开始处理", "3.8");
                }
                break;
            case 1:
                DeScratchActivity activity = this.activity;
                if (!ScreenUtils.isFastClick()) {
                    activity.onBackPressed();
                }
                break;
            default:
                DeScratchActivity deScratchActivity1 = this.activity;
                if (!ScreenUtils.isFastClick()) {
                    // The loading view is shown on the UI thread before the background task is
                    // queued, so it is visible while the preview is prepared.
                    deScratchActivity1.binding.topLoadingView.setVisibility(View.VISIBLE);
                    ThreadUtil.runInBackground(new DeScratchTask(deScratchActivity1, 1));
                    AnalyticsHelper.logEventWithValue("划痕修复_编辑页_预览", "3.8");
                }
                break;
        }
    }
}
