package dispatch;

/** The outcome of one dispatch: whether it went through, and the error when it did not. */
public final class DispatchResult {
    public final boolean success;
    public final Exception error;

    public DispatchResult(boolean success, Exception error) {
        this.success = success;
        this.error = error;
    }
}
