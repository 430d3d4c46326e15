package threading;

/** The app's main-thread and background helpers, as app.util3.ThreadUtil runs them. */
public final class ThreadPool {
    public static void runInBackground(Runnable runnable) {
        app.util3.ThreadUtil.runInBackground(runnable);
    }
}
