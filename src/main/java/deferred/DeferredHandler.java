package deferred;

/** Told when a deferred value is there. */
public interface DeferredHandler {
}
