package com.applovin.exoplayer2.a;

import com.applovin.exoplayer2.MediaMetadata;
import com.applovin.exoplayer2.PlaybackException;
import com.applovin.exoplayer2.PlaybackParameters;
import com.applovin.exoplayer2.Player;
import com.applovin.exoplayer2.c.e;
import com.applovin.exoplayer2.c.h_2;
import com.applovin.exoplayer2.h.ad_2;
import com.applovin.exoplayer2.h.j_2;
import com.applovin.exoplayer2.l.FlagSet;
import com.applovin.exoplayer2.Format;

/**
 * Collects a player's analytics events and sends each to the listeners; each static method is one
 * event for one listener. The listener's callbacks all default to doing nothing (h0_2), nothing in
 * the tree overrides them or makes such a player, and the callers don't show which callback each
 * event is: so each event does nothing here.
 */
public final class a_2 {
    private a_2() {
    }

    public static void c(b_2.a_2 t, String name, b_2 l) {
    }

    public static void h(b_2.a_2 t, b_2 l) {
    }

    public static void m(b_2.a_2 t, b_2 l) {
    }

    public static void p(b_2.a_2 t, b_2 l) {
    }

    public static void I(b_2.a_2 t, b_2 l) {
    }

    public static void c0(b_2.a_2 t, b_2 l) {
    }

    public static void E(b_2.a_2 t, String name, b_2 l) {
    }

    public static void G(b_2.a_2 t, e counters, b_2 l) {
    }

    public static void R(b_2.a_2 t, e counters, b_2 l) {
    }

    public static void s(b_2.a_2 t, e counters, b_2 l) {
    }

    public static void j0(b_2.a_2 t, e counters, b_2 l) {
    }

    public static void F(b_2.a_2 t, Format format, h_2 evaluation, b_2 l) {
    }

    public static void l(b_2.a_2 t, Format format, h_2 evaluation, b_2 l) {
    }

    public static void V(b_2.a_2 t, MediaMetadata metadata, b_2 l) {
    }

    public static void x(b_2.a_2 t, Exception error, b_2 l) {
    }

    public static void o(b_2.a_2 t, Exception error, b_2 l) {
    }

    public static void h0(b_2.a_2 t, com.applovin.exoplayer2.h.m_2 mediaLoad, b_2 l) {
    }

    public static void n(b_2.a_2 t, int value, b_2 l) {
    }

    public static void w(b_2.a_2 t, int value, b_2 l) {
    }

    public static void S(b_2.a_2 t, int value, b_2 l) {
    }

    public static void X(b_2.a_2 t, int value, b_2 l) {
    }

    public static void Z(b_2.a_2 t, int value, b_2 l) {
    }

    public static void N(b_2.a_2 t, ad_2 groups, com.applovin.exoplayer2.j.h_2 selections, b_2 l) {
    }

    public static void J(b_2.a_2 t, j_2 loadInfo, com.applovin.exoplayer2.h.m_2 mediaLoad, b_2 l) {
    }

    public static void v(b_2.a_2 t, com.applovin.exoplayer2.m.o_2 videoSize, b_2 l) {
    }

    public static void u(b_2.a_2 t, Player.Commands commands, b_2 l) {
    }

    public static void k(b_2.a_2 t, PlaybackParameters parameters, b_2 l) {
    }

    public static void g0(b_2.a_2 t, PlaybackException error, b_2 l) {
    }

    public static void d0(b_2.a_2 t, com.applovin.exoplayer2.g.a_2 metadata, b_2 l) {
    }

    public static void M(a_2 collector, Player player, b_2 l, FlagSet flags) {
    }

    public static void i0(b_2 l, FlagSet flags) {
    }
}
