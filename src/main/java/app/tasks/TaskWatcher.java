package app.tasks;

/** Watches a background task; its callback hears when the task is done. */
public final class TaskWatcher {
    private TaskWatcher() {
    }

    public interface Callback {
        void onDone();
    }
}
