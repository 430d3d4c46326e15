/*
 * Exposes app.util3.ThreadUtil's background pool as a plain Executor.
 */
package util;

import java.util.concurrent.Executor;

public final class ExecutorUtil {
    /** The background pool. */
    public static final Executor background = app.util3.ThreadUtil.backgroundPool;
}
