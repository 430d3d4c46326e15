package analytics;

/** Event logging and the ad switch, as the photo editors call them; both go to AnalyticsHelper. */
public final class Analytics {
    private Analytics() {
    }

    /** Logs an event; version names the app version that added it. */
    public static void logEvent(String event, String version) {
        AnalyticsHelper.logEventWithValue(event, version);
    }

    public static void sendEvent(String event, String version) {
        logEvent(event, version);
    }

    public static void onEvent(String event, String version) {
        logEvent(event, version);
    }

    /** Ads are not shown on low-memory devices. */
    public static boolean isAdDisabled() {
        return AnalyticsHelper.isLowEndDevice();
    }
}
