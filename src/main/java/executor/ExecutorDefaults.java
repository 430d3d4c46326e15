package executor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Defaults for the app's thread pools. */
public final class ExecutorDefaults {
    /** Threads for the pools: the JDK's default factory. */
    public static final ThreadFactory DEFAULT = Executors.defaultThreadFactory();

    private ExecutorDefaults() {
    }
}
