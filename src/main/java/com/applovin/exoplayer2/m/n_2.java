package com.applovin.exoplayer2.m;

import com.applovin.exoplayer2.c.e;
import com.applovin.exoplayer2.c.h_2;
import com.applovin.exoplayer2.Format;

/** Hears a video renderer's events; a_2 hands each event to one listener. */
public interface n_2 {
    default void onVideoEnabled(e counters) {
    }

    default void onVideoDisabled(e counters) {
    }

    default void onVideoDecoderReleased(String decoderName) {
    }

    default void onVideoInputFormatChanged(Format format, h_2 reuseEvaluation) {
    }

    default void onRenderedFirstFrame(Object output, long renderTimeMs) {
    }

    /** Sends a video renderer's events to its listener; each static method is one event. */
    final class a_2 {
        public final n_2 listener;

        public a_2(n_2 listener) {
            this.listener = listener;
        }

        public static void c(a_2 dispatcher, Format format, h_2 reuseEvaluation) {
            dispatcher.listener.onVideoInputFormatChanged(format, reuseEvaluation);
        }

        public static void d(a_2 dispatcher, e counters) {
            dispatcher.listener.onVideoEnabled(counters);
        }

        public static void e(a_2 dispatcher, e counters) {
            dispatcher.listener.onVideoDisabled(counters);
        }

        public static void f(a_2 dispatcher, String decoderName) {
            dispatcher.listener.onVideoDecoderReleased(decoderName);
        }

        public static void j(a_2 dispatcher, Object output, long renderTimeMs) {
            dispatcher.listener.onRenderedFirstFrame(output, renderTimeMs);
        }
    }
}
