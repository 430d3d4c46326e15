package com.applovin.exoplayer2.a;

import androidx.annotation.Nullable;

import com.applovin.exoplayer2.MediaItem;
import com.applovin.exoplayer2.MediaMetadata;
import com.applovin.exoplayer2.PlaybackException;
import com.applovin.exoplayer2.PlaybackParameters;
import com.applovin.exoplayer2.Player;
import com.applovin.exoplayer2.c.e;
import com.applovin.exoplayer2.c.h_2;
import com.applovin.exoplayer2.h.ad_2;
import com.applovin.exoplayer2.h.j_2;
import com.applovin.exoplayer2.h.m_2;

import java.io.IOException;

/**
 * Every method here has an empty body: all arguments, including the listener, are ignored, so a
 * call has no effect and never throws, even with null arguments.
 */
public final class h0_2 {
    /**
     * Does nothing; a null evaluation is allowed and is ignored like the format.
     */
    public static void A(b_2 listener, b_2.a_2 event, com.applovin.exoplayer2.Format format, @Nullable h_2 evaluation) {
    }

    public static void B(b_2 listener, b_2.a_2 event, Exception error) {
    }

    /**
     * Does nothing with the output object or the time.
     */
    public static void C(b_2 listener, b_2.a_2 event, Object output, long time) {
    }

    public static void D(b_2 listener, b_2.a_2 event, String name) {
    }

    /**
     * Deprecated and empty; the name and time are ignored.
     */
    @Deprecated
    public static void E(b_2 listener, b_2.a_2 event, String name, long time) {
    }

    public static void F(b_2 listener, b_2.a_2 event, String name, long time, long duration) {
    }

    public static void G(b_2 listener, b_2.a_2 event, boolean flag) {
    }

    @Deprecated
    public static void H(b_2 listener, b_2.a_2 event, boolean flag, int state) {
    }

    /**
     * Unlike the other methods, this one takes the player and a set of events rather than a single
     * event. It is empty as well.
     */
    public static void I(b_2 listener, Player player, b_2.b_3 events) {
    }

    @Deprecated
    public static void J(b_2 listener, b_2.a_2 event) {
    }

    public static void K(b_2 listener, b_2.a_2 event, int value) {
    }

    /**
     * Empty; the int and both long values are dropped.
     */
    public static void L(b_2 listener, b_2.a_2 event, int value, long time, long duration) {
    }

    @Deprecated
    public static void M(b_2 listener, b_2.a_2 event, int value, e counters) {
    }

    public static void N(b_2 listener, b_2.a_2 event, e counters) {
    }

    /**
     * Empty; the load info and media load are not inspected.
     */
    public static void O(b_2 listener, b_2.a_2 event, j_2 loadInfo, m_2 mediaLoad) {
    }

    @Deprecated
    public static void P(b_2 listener, b_2.a_2 event, com.applovin.exoplayer2.Format format) {
    }

    public static void Q(b_2 listener, b_2.a_2 event, com.applovin.exoplayer2.Format format, @Nullable h_2 evaluation) {
    }

    public static void R(b_2 listener, b_2.a_2 event, Exception error) {
    }

    public static void S(b_2 listener, b_2.a_2 event, String name) {
    }

    @Deprecated
    public static void T(b_2 listener, b_2.a_2 event, String name, long time) {
    }

    public static void U(b_2 listener, b_2.a_2 event, String name, long time, long duration) {
    }

    public static void V(b_2 listener, b_2.a_2 event, boolean flag) {
    }

    public static void W(b_2 listener, b_2.a_2 event, boolean flag, int value) {
    }

    @Deprecated
    public static void X(b_2 listener, b_2.a_2 event) {
    }

    public static void Y(b_2 listener, b_2.a_2 event, int value) {
    }

    public static void Z(b_2 listener, b_2.a_2 event, e counters) {
    }

    @Deprecated
    public static void a(b_2 listener, b_2.a_2 event) {
    }

    public static void a0(b_2 listener, b_2.a_2 event, j_2 loadInfo, m_2 mediaLoad) {
    }

    /**
     * Empty; the float value is ignored.
     */
    public static void b(b_2 listener, b_2.a_2 event, float value) {
    }

    public static void b0(b_2 listener, b_2.a_2 event, Exception error) {
    }

    public static void c(b_2 listener, b_2.a_2 event, int value) {
    }

    public static void c0(b_2 listener, b_2.a_2 event, boolean flag) {
    }

    /**
     * Empty; the width and height are ignored.
     */
    public static void d(b_2 listener, b_2.a_2 event, int width, int height) {
    }

    public static void d0(b_2 listener, b_2.a_2 event) {
    }

    /**
     * Deprecated and empty; rotation and ratio are ignored along with the size.
     */
    @Deprecated
    public static void e(b_2 listener, b_2.a_2 event, int width, int height, int rotation, float ratio) {
    }

    @Deprecated
    public static void e0(b_2 listener, b_2.a_2 event, int value) {
    }

    public static void f(b_2 listener, b_2.a_2 event, int value, long time) {
    }

    public static void f0(b_2 listener, b_2.a_2 event, e counters) {
    }

    public static void g(b_2 listener, b_2.a_2 event, int value, long time, long duration) {
    }

    public static void g0(b_2 listener, b_2.a_2 event, Exception error) {
    }

    @Deprecated
    public static void h(b_2 listener, b_2.a_2 event, int value, e counters) {
    }

    @Deprecated
    public static void h0(b_2 listener, b_2.a_2 event, boolean flag) {
    }

    @Deprecated
    public static void i(b_2 listener, b_2.a_2 event, int value, com.applovin.exoplayer2.Format format) {
    }

    public static void i0(b_2 listener, b_2.a_2 event) {
    }

    @Deprecated
    public static void j(b_2 listener, b_2.a_2 event, int value, String name, long time) {
    }

    public static void j0(b_2 listener, b_2.a_2 event, int value) {
    }

    public static void k(b_2 listener, b_2.a_2 event, long time) {
    }

    public static void k0(b_2 listener, b_2.a_2 event, boolean flag) {
    }

    public static void l(b_2 listener, b_2.a_2 event, long time, int value) {
    }

    public static void l0(b_2 listener, b_2.a_2 event) {
    }

    /**
     * Empty; a null media item is accepted because it is never read.
     */
    public static void m(b_2 listener, b_2.a_2 event, @Nullable MediaItem mediaItem, int reason) {
    }

    public static void m0(b_2 listener, b_2.a_2 event, int value) {
    }

    public static void n(b_2 listener, b_2.a_2 event, MediaMetadata metadata) {
    }

    public static void n0(b_2 listener, b_2.a_2 event) {
    }

    /**
     * Empty; the error is not rethrown or logged.
     */
    public static void o(b_2 listener, b_2.a_2 event, PlaybackException error) {
    }

    public static void o0(b_2 listener, b_2.a_2 event) {
    }

    public static void p(b_2 listener, b_2.a_2 event, PlaybackParameters parameters) {
    }

    public static void q(b_2 listener, b_2.a_2 event, Player.Commands commands) {
    }

    /**
     * Empty; both positions and the reason are ignored.
     */
    public static void r(b_2 listener, b_2.a_2 event, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    public static void s(b_2 listener, b_2.a_2 event, e counters) {
    }

    public static void t(b_2 listener, b_2.a_2 event, com.applovin.exoplayer2.g.a_2 metadata) {
    }

    /**
     * Empty; the groups and selections are not read.
     */
    public static void u(b_2 listener, b_2.a_2 event, ad_2 groups, com.applovin.exoplayer2.j.h_2 selections) {
    }

    public static void v(b_2 listener, b_2.a_2 event, j_2 loadInfo, m_2 mediaLoad) {
    }

    /**
     * Empty; a failed or cancelled load is dropped silently, and the IOException is not rethrown.
     */
    public static void w(b_2 listener, b_2.a_2 event, j_2 loadInfo, m_2 mediaLoad, IOException error, boolean cancelled) {
    }

    public static void x(b_2 listener, b_2.a_2 event, m_2 mediaLoad) {
    }

    /**
     * Empty; the video size is ignored.
     */
    public static void y(b_2 listener, b_2.a_2 event, com.applovin.exoplayer2.m.o_2 videoSize) {
    }

    @Deprecated
    public static void z(b_2 listener, b_2.a_2 event, com.applovin.exoplayer2.Format format) {
    }
}
