package util;

public final class BackgroundRunner {

    /** Runs the job on the background pool. */
    public static void execute(Runnable job) {
        app.util3.ThreadUtil.runInBackground(job);
    }
}
