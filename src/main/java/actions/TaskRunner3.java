package actions;

/**
 * Runs when the video server token could not be had for a cancel request (kind 23): a cancel that
 * cannot be sent has nothing to report, as when the request itself fails.
 */
public final class TaskRunner3 implements Runnable {
    public final Object callback;
    public final int kind;

    public TaskRunner3(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
