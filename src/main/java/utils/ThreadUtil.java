package utils;

/** The app's main-thread and background helpers, as app.util3.ThreadUtil runs them. */
public final class ThreadUtil {
    public static void postDelayed(Runnable runnable, long delayMs) {
        app.util3.ThreadUtil.postDelayed(runnable, delayMs);
    }

    public static void runInBackground(Runnable runnable) {
        app.util3.ThreadUtil.runInBackground(runnable);
    }

    public static void postToMain(Runnable runnable) {
        app.util3.ThreadUtil.postToMain(runnable);
    }

    public static void post(Runnable runnable) {
        app.util3.ThreadUtil.postToMain(runnable);
    }
}
