package j5;

/**
 * The analytics connector (Firebase Analytics, which this build does not have: nothing implements
 * it here). registerAnalyticsConnectorListener registers a listener for an origin's events;
 * null when that origin already has one.
 */
public interface AnalyticsConnector {
    AnalyticsConnectorHandle registerAnalyticsConnectorListener(String origin, Object listener);

    /** Logs an analytics event for the origin. */
    void logEvent(String origin, android.os.Bundle params);

    /** The handle of a registered listener. */
    interface AnalyticsConnectorHandle {
    }
}
