package app.listeners;

import analytics.AnalyticsHelper;
import app.ad.AppOpenAdManager;
import app.util3.MmkvPrefs;

/**
 * The splash's open-ad callback: counts the open-ad shows per day as the hot-start one does, then
 * goes on with the splash task whether the ad ran or was unavailable.
 */
public final class OpenAdCallback implements AppOpenAdManager.AdCallback {
    public final boolean sameDay;
    public final int showCount;
    public final Runnable next;

    public OpenAdCallback(boolean sameDay, int showCount, Runnable next) {
        this.sameDay = sameDay;
        this.showCount = showCount;
        this.next = next;
    }

    @Override
    public final void onAdDismissed() {
        int newCount;
        // A new day resets the timestamp and starts the count over.
        if (sameDay) {
            newCount = showCount;
        } else {
            MmkvPrefs.putLong2("LAST_SHOW_OPEN_AD", System.currentTimeMillis());
            newCount = 0;
        }
        MmkvPrefs.putInt2("SAME_DAY_SHOW_OPEN_AD_COUNT", newCount + 1);
        AnalyticsHelper.logEventWithValue("开屏广告加载成功_展示", "5.4");
        next.run();
    }

    @Override
    public final void onAdUnavailable() {
        next.run();
    }
}
