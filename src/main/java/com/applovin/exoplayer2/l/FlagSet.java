package com.applovin.exoplayer2.l;

/** The set of event flags handed to a listener after an iteration of events. */
public final class FlagSet {
}
