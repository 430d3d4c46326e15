package task;

import android.util.Log;

public final class TaskRunner {

    /** Runs the task's work on the calling thread; a failure is logged, not thrown to the looper. */
    public static void submit(Callback2 task) {
        try {
            task.execute();
        } catch (Throwable t) {
            Log.e("TaskRunner", "task failed: " + task, t);
        }
    }

    /** Told when a task's result has been saved. */
    public interface Callback {
        void onSaved();
    }

    /** Runs the job on the background pool. */
    public static void execute(Runnable job) {
        app.util3.ThreadUtil.runInBackground(job);
    }
}
