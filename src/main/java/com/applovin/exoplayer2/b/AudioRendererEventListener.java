package com.applovin.exoplayer2.b;

import com.applovin.exoplayer2.c.DecoderCounters;

/** Hears an audio renderer's events; EventDispatcher hands each event to one listener. */
public interface AudioRendererEventListener {
    default void onAudioEnabled(DecoderCounters counters) {
    }

    default void onAudioDisabled(DecoderCounters counters) {
    }

    default void onAudioSinkError(Exception error) {
    }

    default void onAudioCodecError(Exception error) {
    }

    /** Sends an audio renderer's events to its listener; each static method is one event. */
    final class EventDispatcher {
        public final AudioRendererEventListener listener;

        public EventDispatcher(AudioRendererEventListener listener) {
            this.listener = listener;
        }

        public static void enabled(EventDispatcher dispatcher, DecoderCounters counters) {
            dispatcher.listener.onAudioEnabled(counters);
        }

        public static void audioSinkError(EventDispatcher dispatcher, Exception error) {
            dispatcher.listener.onAudioSinkError(error);
        }

        public static void disabled(EventDispatcher dispatcher, DecoderCounters counters) {
            dispatcher.listener.onAudioDisabled(counters);
        }

        public static void audioCodecError(EventDispatcher dispatcher, Exception error) {
            dispatcher.listener.onAudioCodecError(error);
        }
    }
}
