package com.velnoza.enhancefox.server;

public final class CompletionRunnable implements Runnable {
    public final ServerManager.CancelCallback target;

    /** kind: 两种取值都调用 onError() */
    public final int kind;

    public CompletionRunnable(ServerManager.CancelCallback callback, int kind) {
        this.kind = kind;
        target = callback;
    }

    @Override
    public void run() {
        // Both kinds call onError() on target, so kind does not change the result.
        switch (kind) {
            case 0:
                target.onError();
                return;
            default:
                target.onError();
                return;
        }
    }
}
