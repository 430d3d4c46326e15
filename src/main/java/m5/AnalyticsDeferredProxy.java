package m5;

import java.util.ArrayList;

/**
 * Stands in for analytics until the connector is available: pendingBreadcrumbListeners holds
 * the breadcrumb listeners registered meanwhile; eventLogger and breadcrumbHandler are set once
 * it is there (guarded by this).
 */
public final class AnalyticsDeferredProxy {
    public o5.AnalyticsEventLogger eventLogger;
    public o5.BreadcrumbHandler breadcrumbHandler;
    public final ArrayList<p5.BreadcrumbListener> pendingBreadcrumbListeners = new ArrayList<>();
}
