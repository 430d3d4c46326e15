package com.applovin.exoplayer2.h;

/** The track groups of a source, handed to analytics listeners. */
public final class ad_2 {
}
