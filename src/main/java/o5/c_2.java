package o5;

import android.os.Bundle;

/** Logs the crash reporter's analytics events through the connector of the breadcrumb source. */
public final class c_2 implements a_2 {
    public final BreadcrumbSource source;

    public c_2(BreadcrumbSource source) {
        this.source = source;
    }

    @Override
    public void f(Bundle bundle) {
        source.connector.logEvent("clx", bundle);
    }
}
