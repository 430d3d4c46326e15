package threading;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {
    public static final AtomicInteger threadCount = new AtomicInteger();

    /** Numbered daemon worker threads, so a pending worker never keeps the process alive. */
    public static final ThreadFactory threadFactory = runnable -> {
        Thread thread = new Thread(runnable, "worker-" + threadCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    };
}
