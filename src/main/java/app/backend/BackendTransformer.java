/*
 * Contract for rewriting an Event and turning a backend request into a response.
 */
package app.backend;

import events.Event;

public interface BackendTransformer {
    Event transformEvent(Event event);
    AbstractBackendResponse toBackendResponse(AbstractBackendRequest request);
}
