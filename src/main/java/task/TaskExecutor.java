package task;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs its tasks on one thread of its own, one at a time, in the order given. */
public final class TaskExecutor implements Executor {
    public final ExecutorService service = Executors.newSingleThreadExecutor();

    @Override
    public void execute(Runnable task) {
        service.execute(task);
    }
}
