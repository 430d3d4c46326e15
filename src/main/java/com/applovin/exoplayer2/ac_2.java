package com.applovin.exoplayer2;

/** A media item's metadata, handed to analytics listeners when it changes. */
public final class ac_2 {
}
