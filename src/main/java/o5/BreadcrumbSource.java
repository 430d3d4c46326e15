package o5;

/** Where breadcrumbs come from: the analytics connector. */
public final class BreadcrumbSource {
    public final j5.AnalyticsConnector connector;

    public BreadcrumbSource(j5.AnalyticsConnector connector) {
        this.connector = connector;
    }
}
