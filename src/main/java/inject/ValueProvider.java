package inject;

/** A {@link Provider} handed to a deferred value once it is available. */
public interface ValueProvider<T> extends Provider<T> {
}
