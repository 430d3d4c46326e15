package common;

/** Main-thread and background helpers of the video views, as app.util3.ThreadUtil runs them. */
public final class ThreadUtil {
    private ThreadUtil() {
    }

    public static void runBackground(Runnable runnable) {
        app.util3.ThreadUtil.runInBackground(runnable);
    }

    public static void postToMain(Runnable runnable) {
        app.util3.ThreadUtil.postToMain(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMs) {
        app.util3.ThreadUtil.postDelayed(runnable, delayMs);
    }
}
