package scheduler;

import android.os.Handler;
import android.os.Looper;

/** UI work queued on the main looper, which a screen may take back before it runs. */
public final class TaskScheduler {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void schedule(Runnable task) {
        mainHandler.post(task);
    }

    /** Drops every pending run of the task. */
    public static void remove(Runnable task) {
        mainHandler.removeCallbacks(task);
    }
}
