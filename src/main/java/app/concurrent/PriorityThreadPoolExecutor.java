/*
 * Runs tasks on a thread pool whose waiting queue is sorted by priority and then by commit time.
 * Tasks that enter through submit are wrapped by the newTaskFor overrides. Each wrapper is a
 * PriorityFutureTask stamped with the current time. It takes the wrapped object's priority when
 * that object implements Prioritized, and 0 otherwise. The queue's TaskComparator reads those
 * fields back, so a PriorityRunnable passed straight to execute sorts alongside the wrapped tasks.
 * PriorityTaskQueue only delegates to PriorityBlockingQueue.
 */
package app.concurrent;

import threads.ThreadFactories;

import priority.Prioritized;

import java.util.Collection;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A {@link java.util.concurrent.ThreadPoolExecutor} whose queued tasks are ordered by priority, higher first,
 * and then by commit time, earlier first.
 */
public class PriorityThreadPoolExecutor extends ThreadPoolExecutor {

    /**
     * normalPriorityThreadCount becomes the core pool size and lowPriorityThreadCount the maximum.
     * Threads above the core count time out after 60 idle seconds, and the queue starts with room
     * for 11 entries.
     */
    public PriorityThreadPoolExecutor(int normalPriorityThreadCount, int lowPriorityThreadCount) {
        super(normalPriorityThreadCount, lowPriorityThreadCount, 60, TimeUnit.SECONDS, new PriorityTaskQueue<>(11, new TaskComparator()), ThreadFactories.DEFAULT);
    }

    @Override
    public final RunnableFuture newTaskFor(Callable callable) {
        if (callable instanceof Prioritized) {
            // The commit time is stamped here, at wrapping, so tasks of equal priority run in the
            // order they were submitted.
            return new PriorityFutureTask<>(callable, System.currentTimeMillis(), ((Prioritized) callable).priority());
        }
        return new PriorityFutureTask<>(callable, System.currentTimeMillis(), 0);
    }

    @Override
    public final RunnableFuture newTaskFor(Runnable runnable, Object value) {
        final int priority = runnable instanceof Prioritized ? ((Prioritized) runnable).priority() : 0;
        return new PriorityFutureTask<>(runnable, value, System.currentTimeMillis(), priority);
    }

    public static final class TaskComparator implements Comparator {

        @Override
        public final int compare(Object lhs, Object rhs) {
            final Runnable left = (Runnable) lhs;
            final Runnable right = (Runnable) rhs;

            final int l = left instanceof Prioritized ? ((Prioritized) left).priority() : 0;
            final int r = right instanceof Prioritized ? ((Prioritized) right).priority() : 0;
            // The result is negated so the higher priority sorts first. With l = 5 and r = 2,
            // Integer.compare gives 1, which is negated to -1, so left is taken before right.
            final int res = -Integer.compare(l, r);
            if (res != 0) {
                return res;
            }

            // A task that is neither a PriorityFutureTask nor a PriorityRunnable counts as
            // committed at time 0, so it sorts ahead of timed tasks of equal priority.
            final long t1 = left instanceof PriorityFutureTask ? ((PriorityFutureTask) left).commitTimeMs
                    : left instanceof PriorityRunnable ? ((PriorityRunnable) left).commitTimeMs : 0;
            final long t2 = right instanceof PriorityFutureTask ? ((PriorityFutureTask) right).commitTimeMs
                    : right instanceof PriorityRunnable ? ((PriorityRunnable) right).commitTimeMs : 0;
            // Earlier commits come first: t1 = 100 and t2 = 200 return -1, which places left ahead
            // of right.
            return Long.compare(t1, t2);
        }
    }

    public static final class PriorityTaskQueue<E> extends PriorityBlockingQueue<E> {

        public PriorityTaskQueue() {
            super();
        }

        public PriorityTaskQueue(int initialCapacity) {
            super(initialCapacity);
        }

        public PriorityTaskQueue(int initialCapacity, Comparator<? super E> comparator) {
            super(initialCapacity, comparator);
        }

        public PriorityTaskQueue(Collection<? extends E> c) {
            super(c);
        }

        @Override
        public boolean offer(E e) {
            return super.offer(e);
        }

        @Override
        public E poll() {
            return super.poll();
        }

        @Override
        public E poll(long timeout, TimeUnit unit) throws InterruptedException {
            return super.poll(timeout, unit);
        }

        @Override
        public E take() throws InterruptedException {
            return super.take();
        }
    }
}
