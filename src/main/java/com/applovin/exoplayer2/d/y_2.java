package com.applovin.exoplayer2.d;

/** A dispatcher event for one listener, run on the listener's handler: kind 1 sends the a event. */
public final class y_2 implements Runnable {
    public final g_2.a_2 dispatcher;
    public final g_2 listener;
    public final int kind;

    public y_2(g_2.a_2 dispatcher, g_2 listener, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            g_2.a_2.d(dispatcher, listener);
        }
    }
}
