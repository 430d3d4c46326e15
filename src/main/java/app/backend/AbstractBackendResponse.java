package app.backend;

/**
 * A backend's answer: its status, and how long to wait before the next request.
 */
public abstract class AbstractBackendResponse {

    public abstract int getStatus();

    public abstract long getNextRequestWaitMillis();
}
