package app.event.model;

/**
 * Posted after a project's check state has changed, so the history list redraws.
 */
public final class RefreshEvent {
}
