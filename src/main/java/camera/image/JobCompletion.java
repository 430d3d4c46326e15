package camera.image;

import java.util.Objects;

// Posted to the main thread after a job has run
public final class JobCompletion implements Runnable {
    public final TaskExecutor.Job job;
    public final Object result;

    /**
     * TaskExecutor passes null for result.
     */
    public JobCompletion(TaskExecutor.Job job, Object result) {
        this.job = job;
        this.result = result;
    }

    @Override
    public final void run() {
        Objects.requireNonNull(job);
    }
}
