package app.time;

/** A source of the current time in milliseconds; the schedulers take one so tests can set it. */
public interface Clock {
    long getTime();
}
