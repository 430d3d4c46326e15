package concurrency;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The executor that task continuations run on. */
public final class TaskUtils {
    public static final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskUtils() {
    }
}
