package coroutines;

/** A result still being computed. */
public interface PendingResult<T> {
    /** Calls back once, when the result is known: its value, or the error that ended it. */
    void invokeOnCompletion(Callback<T> callback);

    interface Callback<T> {
        void onCompletion(T value, Throwable error);
    }
}
