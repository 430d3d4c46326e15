/*
 * Callback for the app-open ad on the hot start screen. Both outcomes finish the activity, and a
 * dismissed ad also updates the stored show count for the day.
 */
package app.listeners;

import analytics.AnalyticsHelper;
import app.ad.AppOpenAdManager;
import app.util3.MmkvPrefs;
import com.velnoza.enhancefox.activity.HotStartActivity;

public final class OpenAdLoadCallback implements AppOpenAdManager.AdCallback {
    public final HotStartActivity activity;
    public final boolean sameDay;
    public final int showCount;

    public OpenAdLoadCallback(HotStartActivity activity, boolean sameDay, int showCount) {
        this.activity = activity;
        this.sameDay = sameDay;
        this.showCount = showCount;
    }

    @Override
    public final void onAdDismissed() {
        int newCount;
        // On a new day the last-show time is set to now and counting restarts, so the stored count
        // becomes 1. On the same day it becomes showCount + 1, for example 3 becomes 4.
        if (sameDay) {
            newCount = showCount;
        } else {
            MmkvPrefs.putLong2("LAST_SHOW_OPEN_AD", System.currentTimeMillis());
            newCount = 0;
        }
        MmkvPrefs.putInt2("SAME_DAY_SHOW_OPEN_AD_COUNT", newCount + 1);
        AnalyticsHelper.logEvent("开屏广告加载成功_展示", "5.4");
        activity.finish();
    }

    @Override
    public final void onAdUnavailable() {
        activity.finish();
    }
}
