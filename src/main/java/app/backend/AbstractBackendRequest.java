package app.backend;

import androidx.annotation.Nullable;

import events.Event;

/**
 * What is sent to one backend in one call: the events, and backend-specific extra bytes.
 */
public abstract class AbstractBackendRequest {

    public abstract Iterable<Event> getEvents();

    @Nullable
    public abstract byte[] getExtras();
}
