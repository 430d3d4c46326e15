package persistence;

import events.Event;
import events.TransportContext;

/** An event read back from the store, with its row id and its context. */
public interface EventRecord {
    long getId();

    TransportContext getContext();

    Event getEvent();
}
