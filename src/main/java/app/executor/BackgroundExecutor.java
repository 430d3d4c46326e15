package app.executor;

import app.util3.ThreadUtil;

/** Runs work off the main thread, in the app's shared background pool. */
public final class BackgroundExecutor {

    public static void execute(Runnable task) {
        ThreadUtil.runInBackground(task);
    }
}
