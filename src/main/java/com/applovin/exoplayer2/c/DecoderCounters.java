package com.applovin.exoplayer2.c;

/** A decoder's counters, handed to the listeners when a video or audio renderer is enabled. */
public final class DecoderCounters {
}
