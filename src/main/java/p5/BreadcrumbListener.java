package p5;

/** Hears the breadcrumbs (analytics events) that the crash reporter records. */
public interface BreadcrumbListener {
}
