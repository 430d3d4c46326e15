package app.event;

/**
 * How urgently an analytics event is sent: DEFAULT on the normal schedule, VERY_LOW whenever
 * convenient, HIGHEST as soon as possible.
 */
public enum EventType {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
