package metrics;

/** Why stored events were dropped before upload. */
public final class LogEventDropped {
    public enum Reason {
        REASON_UNKNOWN, MESSAGE_TOO_OLD, CACHE_FULL, PAYLOAD_TOO_BIG, MAX_RETRIES_REACHED, INVALID_PAYLOD, SERVER_ERROR
    }

    private LogEventDropped() {
    }
}
