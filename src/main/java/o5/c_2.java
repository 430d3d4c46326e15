package o5;

import android.os.Bundle;

/** Logs the crash reporter's analytics events through the connector of the breadcrumb source. */
public final class c_2 implements a_2 {
    public final e source;

    public c_2(e source) {
        this.source = source;
    }

    @Override
    public void f(Bundle bundle) {
        source.connector.logEvent("clx", bundle);
    }
}
