package app.concurrent;

import androidx.annotation.NonNull;

import priority.Prioritized;

/**
 * A {@link Runnable} wrapper that keeps track of commit time and priority of the runnable.
 * <p/>
 * The ordering is inconsistent with equals, don't use in Sets or Maps.
 */
public final class PriorityRunnable implements Runnable, Prioritized, Comparable {

    public final long commitTimeMs;
    public final int priorityLevel;
    public final Runnable task;
    public final String debugName;

    public PriorityRunnable(Runnable runnable, int priority, long commitTimeMs, String debugName) {
        this.task = runnable;
        this.priorityLevel = priority;
        this.commitTimeMs = commitTimeMs;
        this.debugName = debugName;
    }

    @Override // Runnable
    public final void run() {
        // A null task makes run do nothing rather than throw.
        if (task != null) {
            task.run();
        }
    }

    @Override // Prioritized
    public final int priority() {
        return priorityLevel;
    }

    @Override // Comparable
    public final int compareTo(@NonNull Object o) {
        // Comparing with anything that is not a PriorityRunnable throws ClassCastException.
        final PriorityRunnable other = (PriorityRunnable) o;

        // Ascending: the lower priority sorts first. Among equal priorities, the later commit
        // sorts first.
        final int cmp = Integer.compare(priorityLevel, other.priorityLevel);
        if (cmp != 0) {
            return cmp;
        }
        return -Long.compare(commitTimeMs, other.commitTimeMs);
    }

    @Override
    public final String toString() {
        return "FairPriorityRunnableWrapper{" + "real=" + task + ", priority=" + priorityLevel + ", commitTimeMs=" + commitTimeMs + ", debugName='" + debugName + '\'' + '}';
    }
}
