package analytics.events.stats;

import analytics.AnalyticsHelper;

/** Event logging as the views of this package call it; goes to AnalyticsHelper. */
public final class StatsLogger {
    private StatsLogger() {
    }

    /** Logs an event; version names the app version that added it. */
    public static void sendEvent(String event, String version) {
        AnalyticsHelper.logEventWithValue(event, version);
    }
}
