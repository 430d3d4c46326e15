package analytics;

/** Event logging as the server client calls it; goes to AnalyticsHelper. */
public final class EventUtil {
    private EventUtil() {
    }

    public static void logEventWithValue(String event, String version) {
        AnalyticsHelper.logEventWithValue(event, version);
    }
}
