package persistence;

import events.Event;
import events.TransportContext;

/** An event of the store: its events row id, its context and the event. */
public final class StoredEvent implements EventRecord {
    private final long id;
    private final TransportContext context;
    private final Event event;

    public StoredEvent(long id, TransportContext context, Event event) {
        this.id = id;
        this.context = context;
        this.event = event;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public TransportContext getContext() {
        return context;
    }

    @Override
    public Event getEvent() {
        return event;
    }
}
