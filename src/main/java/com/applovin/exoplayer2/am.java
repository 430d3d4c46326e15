package com.applovin.exoplayer2;

/** Playback speed and pitch, handed to analytics listeners when they change. */
public final class am {
}
