package inject;

/** Supplies a value, possibly made on first use. */
public interface Provider<T> {
    T get();
}
