package com.applovin.exoplayer2.d;

/** A dispatcher event for one listener, run on the listener's handler: kind 1 sends the a event. */
public final class y_2 implements Runnable {
    public final DrmSessionEventListener.EventDispatcher dispatcher;
    public final DrmSessionEventListener listener;
    public final int kind;

    public y_2(DrmSessionEventListener.EventDispatcher dispatcher, DrmSessionEventListener listener, int kind) {
        this.dispatcher = dispatcher;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            DrmSessionEventListener.EventDispatcher.d(dispatcher, listener);
        }
    }
}
