package o5;

import android.os.Bundle;

/** Logs the crash reporter's analytics events through the connector of the breadcrumb source. */
public final class CrashlyticsOriginEventLogger implements AnalyticsEventLogger {
    public final BreadcrumbSource source;

    public CrashlyticsOriginEventLogger(BreadcrumbSource source) {
        this.source = source;
    }

    @Override
    public void logEvent(Bundle bundle) {
        source.connector.logEvent("clx", bundle);
    }
}
