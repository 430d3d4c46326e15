/*
 * Runs work on a shared background thread pool or posts it to the main thread. The pool keeps 5
 * core threads and, with a SynchronousQueue that holds no tasks, starts a new thread whenever no
 * idle one can take a task at once. Main-thread posts go through a Handler on the main looper,
 * created on first use; execute and runOnMain forward to addTask and post.
 */
package app.util2;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadUtils {

    /**
     * Threads above the core five end after 2 seconds idle; the maximum is Integer.MAX_VALUE, so
     * bursts of tasks can create many threads.
     */
    public static final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, Integer.MAX_VALUE, 2L, TimeUnit.SECONDS, new SynchronousQueue<>());

    public static Handler mainHandler;

    public static void postDelayed(Runnable runnable, long delay) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        // The delay is in milliseconds; post uses 0, which queues the task behind work already on
        // the main thread.
        mainHandler.postDelayed(runnable, delay);
    }

    public static void addTask(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0L);
    }

    /** addTask and post under the names other callers use. */
    public static void execute(Runnable runnable) {
        addTask(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        post(runnable);
    }
}
