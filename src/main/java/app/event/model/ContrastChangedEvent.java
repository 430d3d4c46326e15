package app.event.model;

/**
 * Posted by the before/after contrast views when their display has changed; edit screens take it as the sign that the view is ready for touches again.
 */
public final class ContrastChangedEvent {
}
