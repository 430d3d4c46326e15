package analytics.event.tracking;

import analytics.AnalyticsHelper;

/** Event logging under the names the views call it by; goes to AnalyticsHelper. */
public final class AnalyticsTracker {
    private AnalyticsTracker() {
    }

    /** Logs an event; version names the app version that added it. */
    public static void sendEvent(String event, String version) {
        AnalyticsHelper.logEventWithValue(event, version);
    }

    public static void trackEvent(String event, String version) {
        sendEvent(event, version);
    }

    public static void logEvent(String event, String version) {
        sendEvent(event, version);
    }
}
