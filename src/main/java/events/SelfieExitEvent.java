package events;

/** Posted on the event bus when the selfie editor closes. */
public final class SelfieExitEvent {
}
