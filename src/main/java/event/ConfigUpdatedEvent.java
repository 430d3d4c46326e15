package event;

/** Posted on the event bus once the notice/API switch config has been loaded and stored. */
public final class ConfigUpdatedEvent {
}
