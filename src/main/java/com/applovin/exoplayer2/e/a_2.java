package com.applovin.exoplayer2.e;

/** Seeks by binary search over a stream. */
public final class a_2 {
    private a_2() {
    }

    /** Turns a seek time into the value the search looks for (e.g. a sample number). */
    public interface d_2 {
        long timeUsToTargetTime(long timeUs);
    }
}
