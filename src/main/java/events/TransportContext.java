package events;

import app.event.EventType;

/** Where a stored event goes: the backend's name, the send priority and the backend's extras. */
public final class TransportContext {
    private final String backendName;
    private final byte[] extras;
    private final EventType priority;

    public TransportContext(String backendName, byte[] extras, EventType priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    public String getBackendName() {
        return backendName;
    }

    /** Null when the backend has none. */
    public byte[] getExtras() {
        return extras;
    }

    public EventType getPriority() {
        return priority;
    }

    /** The same backend and extras at another priority. */
    public TransportContext withPriority(EventType priority) {
        return new TransportContext(backendName, extras, priority);
    }
}
