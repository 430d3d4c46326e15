package dispatch;

/** Hands the result of a finished dispatch to its listeners. */
public final class ResultDispatcher {
    private ResultDispatcher() {
    }

    public interface Listener {
        void onResult(DispatchResult result);
    }
}
