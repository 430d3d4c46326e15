package transport;

/** Hears whether an event was handed over for sending; error is null when it was. */
public interface TransportCallback {
    void b(Exception error);
}
