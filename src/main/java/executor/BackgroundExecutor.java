package executor;

/** Runs tasks in the background pool. */
public class BackgroundExecutor {

    public static void execute(Runnable runnable) {
        app.util3.ThreadUtil.runInBackground(runnable);
    }
}
