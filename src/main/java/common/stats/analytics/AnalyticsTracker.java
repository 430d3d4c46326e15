package common.stats.analytics;

import analytics.AnalyticsHelper;

/** Event logging as the views of this package call it; goes to AnalyticsHelper. */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    /** Logs an event; version names the app version that added it. */
    public static void trackEvent(String event, String version) {
        AnalyticsHelper.logEventWithValue(event, version);
    }
}
