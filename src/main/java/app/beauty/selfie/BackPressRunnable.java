/*
 * In mode 0, this Runnable tears down the beauty edit page on back press and hands a follow-up
 * task to the UI thread; any other mode only asks the activity to show its custom tip.
 */
package app.beauty.selfie;

import analytics.AnalyticsHelper;
import app.video.export.TaskRunnable;
import appstate.AppContext;

import com.prilaren.prettyo.activity.BeautyEditActivity;

public final class BackPressRunnable implements Runnable {
    public final int mode;
    public final BeautyEditActivity activity;

    public BackPressRunnable(BeautyEditActivity beautyEditActivity, int n) {
        this.mode = n;
        this.activity = beautyEditActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                BeautyEditActivity beautyEditActivity = this.activity;
                beautyEditActivity.releaseResources();
                // Pages opened from history skip both the flag and the analytics event.
                if (!beautyEditActivity.fromHistory) {
                    AppContext.fromEditPage = true;
                    AnalyticsHelper.logEventWithValue("人像美颜_编辑页_返回", "2.8");
                }
                // Resources are released first, on whatever thread runs this; only the follow-up
                // TaskRunnable is posted to the UI thread.
                beautyEditActivity.runOnUiThread(new TaskRunnable(beautyEditActivity, 17));
                return;
            default:
                this.activity.showCustomTipIfNeeded();
        }
    }
}
