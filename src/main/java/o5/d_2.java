package o5;

import java.util.ArrayList;
import java.util.List;

/** Hands breadcrumbs to the listeners registered with w. */
public final class d_2 {
    public final List<p5.a_2> listeners = new ArrayList<>();

    public synchronized void w(p5.a_2 listener) {
        listeners.add(listener);
    }
}
