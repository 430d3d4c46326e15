package executor;

/** Runs tasks on the main thread (post) or in the background pool (execute). */
public class TaskExecutor {

    public static void post(Runnable runnable) {
        app.util3.ThreadUtil.postToMain(runnable);
    }

    public static void execute(Runnable runnable) {
        app.util3.ThreadUtil.runInBackground(runnable);
    }
}
