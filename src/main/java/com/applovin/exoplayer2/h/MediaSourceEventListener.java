package com.applovin.exoplayer2.h;

/**
 * Hears a media source's load events; EventDispatcher hands each event to one listener. Nothing in
 * the tree makes such a source.
 */
public interface MediaSourceEventListener {
    /** Sends a media source's load events; each static method is one event for one listener. */
    final class EventDispatcher {
        /** A load event whose listener callback the callers don't show: it reaches none. */
        public static void a(EventDispatcher dispatcher, MediaSourceEventListener listener, LoadEventInfo loadInfo, MediaLoadData mediaLoad) {
        }

        /** A load event whose listener callback the callers don't show: it reaches none. */
        public static void b(EventDispatcher dispatcher, MediaSourceEventListener listener, LoadEventInfo loadInfo, MediaLoadData mediaLoad) {
        }
    }
}
