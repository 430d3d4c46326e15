package com.applovin.exoplayer2.d;

/**
 * A dispatcher event for one listener, run on the listener's handler: kind 0 sends the b event,
 * kind 1 the d event.
 */
public final class d0_2 implements Runnable {
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;
    public final int kind;

    public d0_2(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                DrmSessionEventListener.EventDispatcher.f(dispatcher, listener);
                return;
            default:
                DrmSessionEventListener.EventDispatcher.c(dispatcher, listener);
                return;
        }
    }
}
