package j5;

/**
 * The analytics connector (Firebase Analytics, which this build does not have: nothing implements
 * it here). c registers a listener for an origin's events; null when that origin already has one.
 */
public interface a_2 {
    a_3 c(String origin, Object listener);

    /** Logs an analytics event for the origin. */
    void logEvent(String origin, android.os.Bundle params);

    /** The handle of a registered listener. */
    interface a_3 {
    }
}
