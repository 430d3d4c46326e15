package m5;

import java.util.ArrayList;

/**
 * Stands in for analytics until the connector is available: c holds the breadcrumb listeners
 * registered meanwhile; a and b are set once it is there (guarded by this).
 */
public final class a_2 {
    public o5.AnalyticsEventLogger a;
    public o5.BreadcrumbHandler b;
    public final ArrayList<p5.BreadcrumbListener> c = new ArrayList<>();
}
