package com.applovin.exoplayer2.l;

import java.util.concurrent.CopyOnWriteArraySet;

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

    /** One listener of a set; once released it hears nothing more. */
    public static final class c_2 {
        public final Object listener;
        public boolean released;

        public c_2(Object listener) {
            this.listener = listener;
        }

        public void a(int flag, a_2 event) {
            if (!released) {
                event.invoke(listener);
            }
        }
    }

    /** Sends event, raised with flag, to each listener of the snapshot taken when it was queued. */
    public static void b(CopyOnWriteArraySet snapshot, int flag, a_2 event) {
        for (Object holder : snapshot) {
            ((c_2) holder).a(flag, event);
        }
    }
}
