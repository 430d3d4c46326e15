package m5;

/** The listener the crash reporter registers with the analytics connector: where events go. */
public final class CrashlyticsAnalyticsListener {
    public o5.AnalyticsEventLogger eventLogger;
    public o5.BreadcrumbHandler breadcrumbHandler;
}
