package com.velnoza.enhancefox.server;

public final class FailureRunnable implements Runnable {
    public final ServerManager.MultiResultCallback target;

    /** kind: 任何取值都调用 onError() */
    public final int kind;

    public FailureRunnable(ServerManager.MultiResultCallback callback, int kind) {
        this.kind = kind;
        target = callback;
    }

    @Override
    public void run() {
        // Every kind falls to the default branch, so onError() is always called.
        switch (kind) {
            default:
                target.onError();
                return;
        }
    }
}
