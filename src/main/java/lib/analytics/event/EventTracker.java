package lib.analytics.event;

import analytics.Analytics;

/** Event logging as its callers name it; goes to analytics.Analytics. */
public final class EventTracker {
    private EventTracker() {
    }

    /** Logs an event; version names the app version that added it. */
    public static void sendEvent(String event, String version) {
        Analytics.logEvent(event, version);
    }
}
