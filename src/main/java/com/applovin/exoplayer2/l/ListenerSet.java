package com.applovin.exoplayer2.l;

import java.util.concurrent.CopyOnWriteArraySet;

/** The listener-set event types: an event is handed each listener of the set in turn. */
public final class ListenerSet {
    private ListenerSet() {
    }

    /** An event sent to one listener. */
    public interface Event {
        void invoke(Object listener);
    }

    /** Sent to each listener once an iteration of events is done, with the flags of those events. */
    public interface IterationFinishedEvent {
        void invoke(Object listener, FlagSet flags);
    }

    /** One listener of a set; once released it hears nothing more. */
    public static final class ListenerHolder {
        public final Object listener;
        public boolean released;

        public ListenerHolder(Object listener) {
            this.listener = listener;
        }

        public void invoke(int flag, Event event) {
            if (!released) {
                event.invoke(listener);
            }
        }
    }

    /** Sends event, raised with flag, to each listener of the snapshot taken when it was queued. */
    public static void sendEvent(CopyOnWriteArraySet snapshot, int flag, Event event) {
        for (Object holder : snapshot) {
            ((ListenerHolder) holder).invoke(flag, event);
        }
    }
}
