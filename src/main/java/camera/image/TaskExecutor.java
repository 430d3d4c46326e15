/*
 * Runs Job instances on a small thread pool. After each job finishes without throwing, a
 * JobCompletion is posted to the main looper; exceptions are printed and logged instead, and
 * nothing is posted.
 */
package camera.image;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.TextHelpers;
import android.util.Log;

import logging.TagHelper;

import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class TaskExecutor {
    public static final String TAG = TagHelper.tagOf(TaskExecutor.class);
    /**
     * One core thread. Extra threads, up to four, start only once four jobs are already queued,
     * and they end after 10 idle seconds. With four threads busy and the queue full, the oldest
     * queued job is dropped for the new one.
     */
    public ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 4, 10L, TimeUnit.SECONDS, new LinkedBlockingQueue(4), new ThreadPoolExecutor.DiscardOldestPolicy());
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public abstract static class Job<T> {
        public abstract void execute();
    }

    /**
     * Does nothing when executor is null; job.execute runs on a pool thread, never the caller's.
     */
    public final <T> void submit(final Job<T> job) {
        if (this.executor != null) {
            this.executor.execute(new Runnable() {
                @Override
                public final void run() {
                    try {
                        job.execute();
                        TaskExecutor.this.mainHandler.post(new JobCompletion(job, null));
                        Objects.requireNonNull(job);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e(TaskExecutor.TAG, TextHelpers.startBuilder("job execute error:").append(e.getMessage()).toString());
                        e.getMessage();
                        Objects.requireNonNull(job);
                    }
                }
            });
        }
    }
}
