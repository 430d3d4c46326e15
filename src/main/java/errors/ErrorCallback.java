package errors;

/** Told that a step failed. */
public interface ErrorCallback {
    void onError();
}
