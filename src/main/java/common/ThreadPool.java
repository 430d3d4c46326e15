package common;

/** Posts work to the main thread, as app.util3.ThreadUtil does. */
public final class ThreadPool {
    private ThreadPool() {
    }

    public static void postToMain(Runnable runnable) {
        app.util3.ThreadUtil.postToMain(runnable);
    }
}
