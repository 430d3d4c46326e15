package com.applovin.exoplayer2.d;

/**
 * A dispatcher event for one listener, run on the listener's handler: kind 0 sends the b event,
 * kind 1 the d event.
 */
public final class d0_2 implements Runnable {
    public final g_2.a_2 dispatcher;
    public final g_2 listener;
    public final int kind;

    public d0_2(g_2.a_2 dispatcher, g_2 listener, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                g_2.a_2.f(dispatcher, listener);
                return;
            default:
                g_2.a_2.c(dispatcher, listener);
                return;
        }
    }
}
