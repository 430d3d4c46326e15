package lib.common.analytics;

/** Event logging as its callers name it; goes to analytics.Analytics. */
public final class Analytics {
    private Analytics() {
    }

    /** Logs an event; version names the app version that added it. */
    public static void sendEvent(String event, String version) {
        analytics.Analytics.logEvent(event, version);
    }
}
