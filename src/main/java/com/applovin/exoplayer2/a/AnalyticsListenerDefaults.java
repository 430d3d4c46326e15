package com.applovin.exoplayer2.a;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.MediaItem;
import com.applovin.exoplayer2.MediaMetadata;
import com.applovin.exoplayer2.PlaybackException;
import com.applovin.exoplayer2.PlaybackParameters;
import com.applovin.exoplayer2.Player;
import com.applovin.exoplayer2.c.DecoderCounters;
import com.applovin.exoplayer2.c.DecoderReuseEvaluation;
import com.applovin.exoplayer2.h.TrackGroupArray;
import com.applovin.exoplayer2.h.LoadEventInfo;
import com.applovin.exoplayer2.h.MediaLoadData;

import java.io.IOException;

/**
 * Every method here has an empty body: all arguments, including the listener, are ignored, so a
 * call has no effect and never throws, even with null arguments.
 */
public final class AnalyticsListenerDefaults {
    /**
     * Does nothing; a null evaluation is allowed and is ignored like the format.
     */
    public static void A(AnalyticsListener listener, AnalyticsListener.EventTime event, com.applovin.exoplayer2.Format format, @Nullable DecoderReuseEvaluation evaluation) {
    }

    /**
     * B, R, b0 and g0 each take a plain Exception, which is neither thrown nor logged.
     */
    public static void B(AnalyticsListener listener, AnalyticsListener.EventTime event, Exception error) {
    }

    /**
     * Does nothing with the output object or the time.
     */
    public static void C(AnalyticsListener listener, AnalyticsListener.EventTime event, Object output, long time) {
    }

    /**
     * D and S share this (EventTime, String) list, and the String may be null or empty because it
     * is never read.
     */
    public static void D(AnalyticsListener listener, AnalyticsListener.EventTime event, String name) {
    }

    /**
     * Deprecated and empty; the name and time are ignored.
     */
    @Deprecated
    public static void E(AnalyticsListener listener, AnalyticsListener.EventTime event, String name, long time) {
    }

    /**
     * F and U take a name plus two longs, and no relation between time and duration is checked, so
     * a negative duration is accepted.
     */
    public static void F(AnalyticsListener listener, AnalyticsListener.EventTime event, String name, long time, long duration) {
    }

    public static void G(AnalyticsListener listener, AnalyticsListener.EventTime event, boolean flag) {
    }

    /**
     * Deprecated beside W, which takes the same boolean and int without the mark, so only callers
     * of H get a compiler warning.
     */
    @Deprecated
    public static void H(AnalyticsListener listener, AnalyticsListener.EventTime event, boolean flag, int state) {
    }

    /**
     * Unlike the other methods, this one takes the player and a set of events rather than a single
     * event. It is empty as well.
     */
    public static void I(AnalyticsListener listener, Player player, AnalyticsListener.Events events) {
    }

    /**
     * J, X and a are deprecated and take only the EventTime, while d0, i0, l0, n0 and o0 carry the
     * same list without the mark.
     */
    @Deprecated
    public static void J(AnalyticsListener listener, AnalyticsListener.EventTime event) {
    }

    public static void K(AnalyticsListener listener, AnalyticsListener.EventTime event, int value) {
    }

    /**
     * Empty; the int and both long values are dropped.
     */
    public static void L(AnalyticsListener listener, AnalyticsListener.EventTime event, int value, long time, long duration) {
    }

    /**
     * Deprecated like h, which has the same int and DecoderCounters list, while N, Z, f0 and s
     * take the counters without the int.
     */
    @Deprecated
    public static void M(AnalyticsListener listener, AnalyticsListener.EventTime event, int value, DecoderCounters counters) {
    }

    public static void N(AnalyticsListener listener, AnalyticsListener.EventTime event, DecoderCounters counters) {
    }

    /**
     * Empty; the load info and media load are not inspected.
     */
    public static void O(AnalyticsListener listener, AnalyticsListener.EventTime event, LoadEventInfo loadInfo, MediaLoadData mediaLoad) {
    }

    /**
     * Deprecated like z, and both take a Format alone, while A and Q add the nullable
     * DecoderReuseEvaluation.
     */
    @Deprecated
    public static void P(AnalyticsListener listener, AnalyticsListener.EventTime event, com.applovin.exoplayer2.Format format) {
    }

    public static void Q(AnalyticsListener listener, AnalyticsListener.EventTime event, com.applovin.exoplayer2.Format format, @Nullable DecoderReuseEvaluation evaluation) {
    }

    public static void R(AnalyticsListener listener, AnalyticsListener.EventTime event, Exception error) {
    }

    public static void S(AnalyticsListener listener, AnalyticsListener.EventTime event, String name) {
    }

    /**
     * Deprecated, with the same (String, long) list as E, while U adds a second long.
     */
    @Deprecated
    public static void T(AnalyticsListener listener, AnalyticsListener.EventTime event, String name, long time) {
    }

    public static void U(AnalyticsListener listener, AnalyticsListener.EventTime event, String name, long time, long duration) {
    }

    public static void V(AnalyticsListener listener, AnalyticsListener.EventTime event, boolean flag) {
    }

    public static void W(AnalyticsListener listener, AnalyticsListener.EventTime event, boolean flag, int value) {
    }

    @Deprecated
    public static void X(AnalyticsListener listener, AnalyticsListener.EventTime event) {
    }

    /**
     * K, Y, c, j0, m0 and the deprecated e0 each take one int, and since none is read, any value,
     * including 0 or a negative, is allowed.
     */
    public static void Y(AnalyticsListener listener, AnalyticsListener.EventTime event, int value) {
    }

    public static void Z(AnalyticsListener listener, AnalyticsListener.EventTime event, DecoderCounters counters) {
    }

    @Deprecated
    public static void a(AnalyticsListener listener, AnalyticsListener.EventTime event) {
    }

    /**
     * O, a0 and v share the LoadEventInfo and MediaLoadData list, and w adds the IOException and
     * the cancel flag.
     */
    public static void a0(AnalyticsListener listener, AnalyticsListener.EventTime event, LoadEventInfo loadInfo, MediaLoadData mediaLoad) {
    }

    /**
     * Empty; the float value is ignored.
     */
    public static void b(AnalyticsListener listener, AnalyticsListener.EventTime event, float value) {
    }

    public static void b0(AnalyticsListener listener, AnalyticsListener.EventTime event, Exception error) {
    }

    public static void c(AnalyticsListener listener, AnalyticsListener.EventTime event, int value) {
    }

    /**
     * G, V, c0 and k0 take one boolean, and the deprecated h0 takes the same.
     */
    public static void c0(AnalyticsListener listener, AnalyticsListener.EventTime event, boolean flag) {
    }

    /**
     * Empty; the width and height are ignored.
     */
    public static void d(AnalyticsListener listener, AnalyticsListener.EventTime event, int width, int height) {
    }

    public static void d0(AnalyticsListener listener, AnalyticsListener.EventTime event) {
    }

    /**
     * Deprecated and empty; rotation and ratio are ignored along with the size.
     */
    @Deprecated
    public static void e(AnalyticsListener listener, AnalyticsListener.EventTime event, int width, int height, int rotation, float ratio) {
    }

    @Deprecated
    public static void e0(AnalyticsListener listener, AnalyticsListener.EventTime event, int value) {
    }

    /**
     * The int comes before the long here and after it in l, so f(listener, t, 3, 7) and
     * l(listener, t, 3, 7) both compile: in f the 7 widens to long, and in l the 3 does.
     */
    public static void f(AnalyticsListener listener, AnalyticsListener.EventTime event, int value, long time) {
    }

    public static void f0(AnalyticsListener listener, AnalyticsListener.EventTime event, DecoderCounters counters) {
    }

    /**
     * Same int, long, long list as L.
     */
    public static void g(AnalyticsListener listener, AnalyticsListener.EventTime event, int value, long time, long duration) {
    }

    public static void g0(AnalyticsListener listener, AnalyticsListener.EventTime event, Exception error) {
    }

    @Deprecated
    public static void h(AnalyticsListener listener, AnalyticsListener.EventTime event, int value, DecoderCounters counters) {
    }

    @Deprecated
    public static void h0(AnalyticsListener listener, AnalyticsListener.EventTime event, boolean flag) {
    }

    /**
     * Deprecated, and it pairs an int with a Format with no evaluation parameter, like P and z.
     */
    @Deprecated
    public static void i(AnalyticsListener listener, AnalyticsListener.EventTime event, int value, com.applovin.exoplayer2.Format format) {
    }

    public static void i0(AnalyticsListener listener, AnalyticsListener.EventTime event) {
    }

    /**
     * Deprecated, and the int, name and time are all ignored, so the name may be null and the
     * numbers take any value.
     */
    @Deprecated
    public static void j(AnalyticsListener listener, AnalyticsListener.EventTime event, int value, String name, long time) {
    }

    public static void j0(AnalyticsListener listener, AnalyticsListener.EventTime event, int value) {
    }

    /**
     * The single long is taken as it is, so a negative time or Long.MIN_VALUE is accepted.
     */
    public static void k(AnalyticsListener listener, AnalyticsListener.EventTime event, long time) {
    }

    public static void k0(AnalyticsListener listener, AnalyticsListener.EventTime event, boolean flag) {
    }

    public static void l(AnalyticsListener listener, AnalyticsListener.EventTime event, long time, int value) {
    }

    public static void l0(AnalyticsListener listener, AnalyticsListener.EventTime event) {
    }

    /**
     * Empty; a null media item is accepted because it is never read.
     */
    public static void m(AnalyticsListener listener, AnalyticsListener.EventTime event, @Nullable MediaItem mediaItem, int reason) {
    }

    public static void m0(AnalyticsListener listener, AnalyticsListener.EventTime event, int value) {
    }

    /**
     * MediaMetadata here, like PlaybackParameters in p and Commands in q, is passed by reference
     * and left unchanged.
     */
    public static void n(AnalyticsListener listener, AnalyticsListener.EventTime event, MediaMetadata metadata) {
    }

    public static void n0(AnalyticsListener listener, AnalyticsListener.EventTime event) {
    }

    /**
     * Empty; the error is not rethrown or logged.
     */
    public static void o(AnalyticsListener listener, AnalyticsListener.EventTime event, PlaybackException error) {
    }

    public static void o0(AnalyticsListener listener, AnalyticsListener.EventTime event) {
    }

    public static void p(AnalyticsListener listener, AnalyticsListener.EventTime event, PlaybackParameters parameters) {
    }

    public static void q(AnalyticsListener listener, AnalyticsListener.EventTime event, Player.Commands commands) {
    }

    /**
     * Empty; both positions and the reason are ignored.
     */
    public static void r(AnalyticsListener listener, AnalyticsListener.EventTime event, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    public static void s(AnalyticsListener listener, AnalyticsListener.EventTime event, DecoderCounters counters) {
    }

    /**
     * Takes Metadata from package g, which is not the final MediaMetadata that n takes, so the two
     * methods cannot stand in for each other.
     */
    public static void t(AnalyticsListener listener, AnalyticsListener.EventTime event, com.applovin.exoplayer2.g.Metadata metadata) {
    }

    /**
     * Empty; the groups and selections are not read.
     */
    public static void u(AnalyticsListener listener, AnalyticsListener.EventTime event, TrackGroupArray groups, com.applovin.exoplayer2.j.TrackSelectionArray selections) {
    }

    public static void v(AnalyticsListener listener, AnalyticsListener.EventTime event, LoadEventInfo loadInfo, MediaLoadData mediaLoad) {
    }

    /**
     * Empty; a failed or cancelled load is dropped silently, and the IOException is not rethrown.
     */
    public static void w(AnalyticsListener listener, AnalyticsListener.EventTime event, LoadEventInfo loadInfo, MediaLoadData mediaLoad, IOException error, boolean cancelled) {
    }

    /**
     * Takes the MediaLoadData alone, without the LoadEventInfo that O, a0, v and w carry.
     */
    public static void x(AnalyticsListener listener, AnalyticsListener.EventTime event, MediaLoadData mediaLoad) {
    }

    /**
     * Empty; the video size is ignored.
     */
    public static void y(AnalyticsListener listener, AnalyticsListener.EventTime event, com.applovin.exoplayer2.m.VideoSize videoSize) {
    }

    /**
     * Deprecated like P, with the same Format-only list.
     */
    @Deprecated
    public static void z(AnalyticsListener listener, AnalyticsListener.EventTime event, com.applovin.exoplayer2.Format format) {
    }
}
