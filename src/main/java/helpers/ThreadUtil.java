package helpers;

/** Main-thread and background running, by app.util3.ThreadUtil. */
public final class ThreadUtil {
    private ThreadUtil() {
    }

    public static void postToMain(Runnable runnable) {
        app.util3.ThreadUtil.postToMain(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        app.util3.ThreadUtil.runInBackground(runnable);
    }
}
