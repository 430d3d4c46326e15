package com.applovin.exoplayer2.h;

/**
 * Hears a media source's load events; a_2 hands each event to one listener. Nothing in the tree
 * makes such a source.
 */
public interface q_2 {
    /** Sends a media source's load events; each static method is one event for one listener. */
    final class a_2 {
        /** A load event whose listener callback the callers don't show: it reaches none. */
        public static void a(a_2 dispatcher, q_2 listener, j_2 loadInfo, m_2 mediaLoad) {
        }

        /** A load event whose listener callback the callers don't show: it reaches none. */
        public static void b(a_2 dispatcher, q_2 listener, j_2 loadInfo, m_2 mediaLoad) {
        }
    }
}
