package com.applovin.exoplayer2.l;

/** The listener-set event types: an event is handed each listener of the set in turn. */
public final class p {
    private p() {
    }

    /** An event sent to one listener. */
    public interface a_2 {
        void invoke(Object listener);
    }

    /** Sent to each listener once an iteration of events is done, with the flags of those events. */
    public interface b_2 {
        void invoke(Object listener, m_2 flags);
    }
}
