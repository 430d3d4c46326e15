package app.event.model;

/**
 * Posted on the event bus when a screen has changed saved projects or the album, so lists that show them reload.
 */
public final class AppEvent {
}
