package o5;

/** Where breadcrumbs come from: the analytics connector. */
public final class e {
    public final j5.a_2 connector;

    public e(j5.a_2 connector) {
        this.connector = connector;
    }
}
