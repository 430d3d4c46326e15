package lib.tracking.analytics;

import analytics.Analytics;

/** Event logging as its callers name it; goes to analytics.Analytics. */
public final class AnalyticsUtils {
    private AnalyticsUtils() {
    }

    /** Logs an event; version names the app version that added it. */
    public static void onEvent(String event, String version) {
        Analytics.logEvent(event, version);
    }

    public static void trackEvent(String event, String version) {
        onEvent(event, version);
    }
}
