package deferred;

/** A value that may come later: the handler is told once it is there. */
public interface Deferred {
    void whenAvailable(DeferredHandler handler);
}
