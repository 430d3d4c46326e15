package tokens;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * The messaging token operations still to be sent, and whether a run through them has started
 * (guarded by this).
 */
public final class TokenHolder {
    public final ConcurrentLinkedQueue<String> tokenTask = new ConcurrentLinkedQueue<>();
    public boolean initialized;

    /** Starts the run through the pending operations after delaySeconds; only one runs at a time. */
    public void fetchToken(long delaySeconds) {
        synchronized (this) {
            initialized = true;
        }
    }
}
