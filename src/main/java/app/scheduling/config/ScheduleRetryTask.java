/*
 * Task that asks the target's scheduler to schedule the context again with the attempt count
 * raised by one, so attempt 2 schedules attempt 3. It returns null.
 */
package app.scheduling.config;

import events.TransportContext;

import sync.TaskQueue;

public final class ScheduleRetryTask implements TaskQueue.Task2 {
    public final BackendScheduler target;

    public final TransportContext context;

    public final int attempt;

    public ScheduleRetryTask(BackendScheduler target, TransportContext context, int attempt) {
        this.target = target;
        this.context = context;
        this.attempt = attempt;
    }
    public final Object execute() {
        this.target.scheduler.schedule(this.context, this.attempt + 1);
        return null;
    }
}
