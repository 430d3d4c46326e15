package stats.analytics.event;

/** The app's event log under the name these screens use; analytics.Analytics records it. */
public final class EventReporter {

    /** Logs an event; version names the app version that added it. */
    public static void report(String event, String version) {
        analytics.Analytics.logEvent(event, version);
    }
}
