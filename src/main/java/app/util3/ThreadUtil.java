/*
 * Posts work to the main thread through one Handler, or runs it on a fixed pool of 16 threads. The
 * other methods are aliases for these two paths.
 */
package app.util3;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadUtil {
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    //线程池中共16个线程
    public static ExecutorService backgroundPool = Executors.newFixedThreadPool(16);

    public static void postDelayed(Runnable runnable, long j) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, j);
    }

    /**
     * 放到线程池中执行
     */
    public static void runInBackground(Runnable runnable) {
        // submit keeps any exception inside the returned Future. That Future is discarded, so a
        // failing task ends silently.
        backgroundPool.submit(runnable);
    }

    /**
     * 投递到主线程执行
     */
    public static void postToMain(Runnable runnable) {
        // A zero delay still queues the task behind the messages already on the main looper.
        postDelayed(runnable, 0L);
    }

    public static void post(Runnable runnable) {
        postToMain(runnable);
    }

    public static void execute(Runnable runnable) {
        runInBackground(runnable);
    }

    public static void runBackground(Runnable runnable) {
        runInBackground(runnable);
    }

    /** Runs at once on the main thread, or posts there from any other thread. */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            postToMain(runnable);
        }
    }
}
