package cleanup;

import android.os.AsyncTask;

/** Runs an editor's clean-up (such as deleting its temp folder) off the main thread. */
public final class CleanupHelper {
    private CleanupHelper() {
    }

    public static void run(Runnable task) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(task);
    }
}
