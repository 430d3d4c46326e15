/*
 * Declares a video renderer's callbacks, each an empty default so a listener overrides only the
 * events it needs. EventDispatcher holds one listener, and each of its static methods forwards one
 * event straight to it on the calling thread, so the dispatcher's listener must not be null.
 */
package com.applovin.exoplayer2.m;

import com.applovin.exoplayer2.c.DecoderCounters;
import com.applovin.exoplayer2.c.DecoderReuseEvaluation;
import com.applovin.exoplayer2.Format;

/** Hears a video renderer's events; EventDispatcher hands each event to one listener. */
public interface VideoRendererEventListener {
    default void onVideoEnabled(DecoderCounters counters) {
    }

    default void onVideoDisabled(DecoderCounters counters) {
    }

    default void onVideoDecoderReleased(String decoderName) {
    }

    default void onVideoInputFormatChanged(Format format, DecoderReuseEvaluation reuseEvaluation) {
    }

    /**
     * output is untyped here, so a listener must check its type before using it.
     */
    default void onRenderedFirstFrame(Object output, long renderTimeMs) {
    }

    /** Sends a video renderer's events to its listener; each static method is one event. */
    final class EventDispatcher {
        /**
         * The only receiver of every event, fixed at construction.
         */
        public final VideoRendererEventListener listener;

        public EventDispatcher(VideoRendererEventListener listener) {
            this.listener = listener;
        }

        /**
         * Static and taking the dispatcher as its first argument, like every event method below.
         */
        public static void inputFormatChanged(EventDispatcher dispatcher, Format format, DecoderReuseEvaluation reuseEvaluation) {
            dispatcher.listener.onVideoInputFormatChanged(format, reuseEvaluation);
        }

        public static void enabled(EventDispatcher dispatcher, DecoderCounters counters) {
            dispatcher.listener.onVideoEnabled(counters);
        }

        public static void disabled(EventDispatcher dispatcher, DecoderCounters counters) {
            dispatcher.listener.onVideoDisabled(counters);
        }

        public static void decoderReleased(EventDispatcher dispatcher, String decoderName) {
            dispatcher.listener.onVideoDecoderReleased(decoderName);
        }

        public static void renderedFirstFrame(EventDispatcher dispatcher, Object output, long renderTimeMs) {
            dispatcher.listener.onRenderedFirstFrame(output, renderTimeMs);
        }
    }
}
