package store;

/** Removes the stored events that are too old to send; answers how many went. */
public interface EventCleaner {
    Object cleanUp();
}
