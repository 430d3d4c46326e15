package persist;

import events.Event;
import events.TransportContext;
import scheduling.EventScheduler;
import sync.TaskQueue;

/** Stores the event under its context, then schedules the context's first upload attempt. Returns null. */
public final class PersistEventTask implements TaskQueue.Task2 {
    public final EventScheduler target;
    public final TransportContext context;
    public final Event event;

    public PersistEventTask(EventScheduler target, TransportContext context, Event event) {
        this.target = target;
        this.context = context;
        this.event = event;
    }

    public final Object execute() {
        new com.applovin.exoplayer2.a.p(target.store, event, context, 1).apply(target.store.getDatabase());
        target.workScheduler.schedule(context, 1);
        return null;
    }
}
