package threads;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Thread factories shared by the background executors. */
public final class ThreadFactories {
    /** Plain worker threads, named and configured as Executors.defaultThreadFactory() makes them. */
    public static final ThreadFactory DEFAULT = Executors.defaultThreadFactory();

    private ThreadFactories() {
    }
}
