/*
 * Task that stores the context's next run time in the target's store as the target clock's current
 * time plus delay. A time of 1000 and a delay of 500 give 1500. It returns null.
 */
package app.scheduling.config;

import events.TransportContext;

import sync.TaskQueue;

public final class ScheduleDelayedTask implements TaskQueue.Task2 {
    public final BackendScheduler target;

    public final TransportContext context;

    public final long delay;

    public ScheduleDelayedTask(BackendScheduler target, TransportContext context, long delay) {
        this.target = target;
        this.context = context;
        this.delay = delay;
    }
    public final Object execute() {
        this.target.store.setNextRunTime(this.context, this.target.clock.getTime() + this.delay);
        return null;
    }
}
