package o5;

/** Logs the crash reporter's analytics events through the breadcrumb source. */
public final class c_2 {
    public final e source;

    public c_2(e source) {
        this.source = source;
    }
}
