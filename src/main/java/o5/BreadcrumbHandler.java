package o5;

import java.util.ArrayList;
import java.util.List;

/** Hands breadcrumbs to the listeners registered with registerBreadcrumbListener. */
public final class BreadcrumbHandler {
    public final List<p5.BreadcrumbListener> listeners = new ArrayList<>();

    public synchronized void registerBreadcrumbListener(p5.BreadcrumbListener listener) {
        listeners.add(listener);
    }
}
