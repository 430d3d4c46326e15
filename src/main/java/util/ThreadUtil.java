package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends work either to a shared scheduled pool of seven threads or to the main thread through a
 * Handler. Every public method is a thin alias of one of four primitives: execute, schedule, post
 * or postDelayed.
 */
public final class ThreadUtil {
    public static ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(7);
    /**
     * Because it binds to the main Looper explicitly, this Handler can be created during class
     * initialisation on any thread.
     */
    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        scheduledExecutor.execute(runnable);
    }

    public static void schedule(Runnable runnable, long delayInMillis) {
        // Delays are in milliseconds. The returned ScheduledFuture is discarded, so the task
        // cannot be cancelled, and an exception it throws is kept in that future rather than
        // reported.
        scheduledExecutor.schedule(runnable, delayInMillis, TimeUnit.MILLISECONDS);
    }

    public static void post(Runnable runnable) {
        // A zero delay still queues the task behind messages already in the main queue, so it
        // never runs inline, even when called on the main thread.
        postDelayed(runnable, 0);
    }

    public static void postDelayed(Runnable runnable, long delayInMillis) {
        mainHandler.postDelayed(runnable, delayInMillis);
    }

    public static void executeDelayed(Runnable runnable, long delayInMillis) {
        schedule(runnable, delayInMillis);
    }

    public static void runInBackground(Runnable runnable) {
        // Same as execute; runBackground below is another alias of it.
        execute(runnable);
    }

    public static void runBackground(Runnable runnable) {
        execute(runnable);
    }

    public static void postToMain(Runnable runnable) {
        // These three methods and post all queue on the main thread with no delay.
        post(runnable);
    }

    public static void runOnUi(Runnable runnable) {
        post(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        post(runnable);
    }

    public static void runOnUiDelayed(Runnable runnable, long delayInMillis) {
        postDelayed(runnable, delayInMillis);
    }

    public static void runDelayed(Runnable runnable, long delayInMillis) {
        postDelayed(runnable, delayInMillis);
    }
}
