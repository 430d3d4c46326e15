package o5;

/** Where breadcrumbs come from: the analytics connector. */
public final class e {
    public final j5.AnalyticsConnector connector;

    public e(j5.AnalyticsConnector connector) {
        this.connector = connector;
    }
}
