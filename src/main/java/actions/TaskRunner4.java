package actions;

import com.velnoza.enhancefox.server.FailureCallback;

/**
 * Runs when the video server token could not be had, for the request kind it was made for: the
 * multi-result poll (28) reports the error to its callback; queue (27) and stage (26) callbacks
 * have nothing to hear.
 */
public final class TaskRunner4 implements Runnable {
    public final Object callback;
    public final int kind;

    public TaskRunner4(Object callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 28 && callback instanceof FailureCallback) {
            ((FailureCallback) callback).onError();
        }
    }
}
