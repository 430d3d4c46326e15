package com.applovin.exoplayer2.a;

public final class n_2 implements com.applovin.exoplayer2.l.ListenerSet.Event {
    public final int variant;
    public final b_2.a_2 event;

    public n_2(b_2.a_2 event, int i) {
        this.variant = i;
        this.event = event;
    }

    @Override
    public final void invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // The cast throws ClassCastException if obj is not a b_2.
                a_2.I(this.event, (b_2) obj);
                return;
            case 1:
                a_2.c0(this.event, (b_2) obj);
                return;
            default:
                a_2.m(this.event, (b_2) obj);
                return;
        }
    }
}
