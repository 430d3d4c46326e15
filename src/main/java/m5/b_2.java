package m5;

/** The listener the crash reporter registers with the analytics connector: where events go. */
public final class b_2 {
    public o5.AnalyticsEventLogger a;
    public o5.BreadcrumbHandler b;
}
