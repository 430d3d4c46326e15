package app.concurrent;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import priority.Prioritized;

/**
 * A class of {@link java.util.concurrent.FutureTask} with priority related helpers.
 */
public class PriorityFutureTask<V> extends FutureTask<V> implements Runnable, Prioritized, Comparable {

    public final long commitTimeMs;
    public final int priorityLevel;

    public PriorityFutureTask(Callable<V> callable, long commitTimeMs, int priorityLevel) {
        super(callable);
        this.commitTimeMs = commitTimeMs;
        this.priorityLevel = priorityLevel;
    }

    public PriorityFutureTask(Runnable runnable, V result, long commitTimeMs, int priorityLevel) {
        super(runnable, result);
        this.commitTimeMs = commitTimeMs;
        this.priorityLevel = priorityLevel;
    }

    @Override
    public final int priority() {
        return priorityLevel;
    }

    /**
     * Ordered by priority, then by commit time with later commits first.
     * <p/>
     * The ordering is inconsistent with equals, don't use in Sets or Maps.
     */
    @Override // Comparable
    public final int compareTo(@NonNull Object o) {
        // Comparing with anything that is not a PriorityFutureTask throws ClassCastException.
        final PriorityFutureTask other = (PriorityFutureTask) o;
        // Natural order is ascending, so with priorities 1 and 3 this returns negative and 1 sorts
        // first. That is the reverse of TaskComparator.
        final int res = Integer.compare(priorityLevel, other.priorityLevel);
        if (res != 0) {
            return res;
        }
        return -Long.compare(commitTimeMs, other.commitTimeMs);
    }

    @Override
    public String toString() {
        return "FairPriorityFutureTask{" + "commitTimeMs=" + commitTimeMs + ", priority=" + priorityLevel + '}';
    }
}
