/*
 * Static entry points for analytics events. Each takes the event's EventTime first, its own value
 * or values next, and the listener last, so callers must pass arguments in that order. M and i0
 * break the pattern: they take a FlagSet and no EventTime, and M also takes a collector and a
 * Player. The class keeps no fields, so calls share no state and need no order. Every body is
 * empty, so no argument is dereferenced, and a null one, including the listener, passes without
 * error.
 */
package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.MediaMetadata;
import com.applovin.exoplayer2.PlaybackException;
import com.applovin.exoplayer2.PlaybackParameters;
import com.applovin.exoplayer2.Player;
import com.applovin.exoplayer2.c.DecoderCounters;
import com.applovin.exoplayer2.c.DecoderReuseEvaluation;
import com.applovin.exoplayer2.h.TrackGroupArray;
import com.applovin.exoplayer2.h.LoadEventInfo;
import com.applovin.exoplayer2.l.FlagSet;
import com.applovin.exoplayer2.Format;

/**
 * Collects a player's analytics events and sends each to the listeners; each static method is one
 * event for one listener. The listener's callbacks all default to doing nothing (AnalyticsListenerDefaults), nothing in
 * the tree overrides them or makes such a player, and the callers don't show which callback each
 * event is: so each event does nothing here.
 */
public final class AnalyticsCollector {
    /**
     * Private and never called here, so the class has no instances and is reached only through its
     * static methods.
     */
    private AnalyticsCollector() {
    }

    /**
     * Shares its parameter list with E, and only the name tells the two apart, so a call sent to
     * the wrong one still compiles.
     */
    public static void c(AnalyticsListener.EventTime t, String name, AnalyticsListener l) {
    }

    public static void h(AnalyticsListener.EventTime t, AnalyticsListener l) {
    }

    public static void m(AnalyticsListener.EventTime t, AnalyticsListener l) {
    }

    public static void p(AnalyticsListener.EventTime t, AnalyticsListener l) {
    }

    public static void I(AnalyticsListener.EventTime t, AnalyticsListener l) {
    }

    public static void c0(AnalyticsListener.EventTime t, AnalyticsListener l) {
    }

    public static void E(AnalyticsListener.EventTime t, String name, AnalyticsListener l) {
    }

    /**
     * G, R, s and j0 each take a DecoderCounters, and none reads or changes it.
     */
    public static void G(AnalyticsListener.EventTime t, DecoderCounters counters, AnalyticsListener l) {
    }

    public static void R(AnalyticsListener.EventTime t, DecoderCounters counters, AnalyticsListener l) {
    }

    public static void s(AnalyticsListener.EventTime t, DecoderCounters counters, AnalyticsListener l) {
    }

    public static void j0(AnalyticsListener.EventTime t, DecoderCounters counters, AnalyticsListener l) {
    }

    public static void F(AnalyticsListener.EventTime t, Format format, DecoderReuseEvaluation evaluation, AnalyticsListener l) {
    }

    public static void l(AnalyticsListener.EventTime t, Format format, DecoderReuseEvaluation evaluation, AnalyticsListener l) {
    }

    public static void V(AnalyticsListener.EventTime t, MediaMetadata metadata, AnalyticsListener l) {
    }

    public static void x(AnalyticsListener.EventTime t, Exception error, AnalyticsListener l) {
    }

    public static void o(AnalyticsListener.EventTime t, Exception error, AnalyticsListener l) {
    }

    public static void h0(AnalyticsListener.EventTime t, com.applovin.exoplayer2.h.MediaLoadData mediaLoad, AnalyticsListener l) {
    }

    /**
     * n, w, S, X and Z take one int each and set no range on it, so zero or a negative value is
     * accepted like any other.
     */
    public static void n(AnalyticsListener.EventTime t, int value, AnalyticsListener l) {
    }

    public static void w(AnalyticsListener.EventTime t, int value, AnalyticsListener l) {
    }

    public static void S(AnalyticsListener.EventTime t, int value, AnalyticsListener l) {
    }

    public static void X(AnalyticsListener.EventTime t, int value, AnalyticsListener l) {
    }

    public static void Z(AnalyticsListener.EventTime t, int value, AnalyticsListener l) {
    }

    public static void N(AnalyticsListener.EventTime t, TrackGroupArray groups, com.applovin.exoplayer2.j.TrackSelectionArray selections, AnalyticsListener l) {
    }

    public static void J(AnalyticsListener.EventTime t, LoadEventInfo loadInfo, com.applovin.exoplayer2.h.MediaLoadData mediaLoad, AnalyticsListener l) {
    }

    public static void v(AnalyticsListener.EventTime t, com.applovin.exoplayer2.m.VideoSize videoSize, AnalyticsListener l) {
    }

    public static void u(AnalyticsListener.EventTime t, Player.Commands commands, AnalyticsListener l) {
    }

    public static void k(AnalyticsListener.EventTime t, PlaybackParameters parameters, AnalyticsListener l) {
    }

    public static void g0(AnalyticsListener.EventTime t, PlaybackException error, AnalyticsListener l) {
    }

    public static void d0(AnalyticsListener.EventTime t, com.applovin.exoplayer2.g.Metadata metadata, AnalyticsListener l) {
    }

    /**
     * Neither the collector nor the Player is read, so either may be null.
     */
    public static void M(AnalyticsCollector collector, Player player, AnalyticsListener l, FlagSet flags) {
    }

    /**
     * Takes no EventTime, so it is the one entry point with only the listener and a FlagSet.
     */
    public static void i0(AnalyticsListener l, FlagSet flags) {
    }
}
