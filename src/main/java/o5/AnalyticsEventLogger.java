package o5;

import android.os.Bundle;

/** Logs one crash-reporter analytics event (its parameters in the bundle). */
public interface AnalyticsEventLogger {
    void logEvent(Bundle bundle);
}
