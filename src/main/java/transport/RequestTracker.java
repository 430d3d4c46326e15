package transport;

/** Told when a request failed (with its error) or completed (with null). */
public interface RequestTracker {
    void onFailure(Exception exception);
}
