package util;

/** The app's main-thread and background helpers, as app.util3.ThreadUtil runs them. */
public final class ThreadHelper {
    public static void runInBackground(Runnable runnable) {
        app.util3.ThreadUtil.runInBackground(runnable);
    }

    /** Under the names the album editors use: runBackground = runInBackground. */
    public static void runBackground(Runnable runnable) {
        app.util3.ThreadUtil.runInBackground(runnable);
    }

    /** Posts the runnable to the main thread. */
    public static void runOnMain(Runnable runnable) {
        app.util3.ThreadUtil.postToMain(runnable);
    }

    /** Posts the runnable to the main thread after delayMillis. */
    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        app.util3.ThreadUtil.postDelayed(runnable, delayMillis);
    }
}
