package com.applovin.exoplayer2.j;

/** The selected tracks, handed to analytics listeners. */
public final class TrackSelectionArray {
}
