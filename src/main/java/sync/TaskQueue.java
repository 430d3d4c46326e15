package sync;

/** Work run under the event store's lock. */
public final class TaskQueue {
    private TaskQueue() {
    }

    public interface Task {
        Object execute();
    }

    public interface Task2 {
        Object execute();
    }
}
