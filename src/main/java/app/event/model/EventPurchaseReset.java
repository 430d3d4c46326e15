package app.event.model;

/**
 * Posted after the debug panel has cleared the stored purchases, so screens drop their paid state.
 */
public final class EventPurchaseReset {
}
