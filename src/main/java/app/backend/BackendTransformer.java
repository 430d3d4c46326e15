package app.backend;

import event.Event;

/**
 * Converts events and requests into responses for one backend.
 */
public interface BackendTransformer {
    Event transformEvent(Event event);
    AbstractBackendResponse toBackendResponse(AbstractBackendRequest request);
}
