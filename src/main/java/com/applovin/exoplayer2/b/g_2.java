package com.applovin.exoplayer2.b;

import com.applovin.exoplayer2.c.e;

/** Hears an audio renderer's events; a_2 hands each event to one listener. */
public interface g_2 {
    default void onAudioEnabled(e counters) {
    }

    default void onAudioDisabled(e counters) {
    }

    default void onAudioSinkError(Exception error) {
    }

    default void onAudioCodecError(Exception error) {
    }

    /** Sends an audio renderer's events to its listener; each static method is one event. */
    final class a_2 {
        public final g_2 listener;

        public a_2(g_2 listener) {
            this.listener = listener;
        }

        public static void b(a_2 dispatcher, e counters) {
            dispatcher.listener.onAudioEnabled(counters);
        }

        public static void d(a_2 dispatcher, Exception error) {
            dispatcher.listener.onAudioSinkError(error);
        }

        public static void h(a_2 dispatcher, e counters) {
            dispatcher.listener.onAudioDisabled(counters);
        }

        public static void j(a_2 dispatcher, Exception error) {
            dispatcher.listener.onAudioCodecError(error);
        }
    }
}
