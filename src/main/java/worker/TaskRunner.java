package worker;

import android.util.Log;

public final class TaskRunner {

    /** Runs the task's work on the calling thread; a failure is logged, not thrown to the looper. */
    public static void execute(Callback2 task) {
        try {
            task.runTask();
        } catch (Throwable t) {
            Log.e("TaskRunner", "task failed: " + task, t);
        }
    }
}
