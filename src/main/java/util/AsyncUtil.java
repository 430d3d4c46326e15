package util;

public final class AsyncUtil {

    /** Runs the job on the background pool. */
    public static void execute(Runnable job) {
        app.util3.ThreadUtil.runInBackground(job);
    }
}
