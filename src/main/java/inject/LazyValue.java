package inject;

/** A value that becomes available later. */
public final class LazyValue {

    private LazyValue() {
    }

    /** Hears the value's provider once it is available. */
    public interface Callback<T> {
        void onAvailable(ValueProvider<T> provider);
    }
}
