package app.event.model;

/**
 * Posted when the store reports a completed purchase; purchase screens close on it.
 */
public final class BillingSuccessEvent {
}
