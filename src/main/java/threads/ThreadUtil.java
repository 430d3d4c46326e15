package threads;

/** The app's main-thread and background helpers, as app.util3.ThreadUtil runs them. */
public final class ThreadUtil {
    public static void execute(Runnable runnable) {
        app.util3.ThreadUtil.runInBackground(runnable);
    }
}
