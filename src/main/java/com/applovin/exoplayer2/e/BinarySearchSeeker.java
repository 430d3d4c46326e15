package com.applovin.exoplayer2.e;

/** Seeks by binary search over a stream. */
public final class BinarySearchSeeker {
    private BinarySearchSeeker() {
    }

    /** Turns a seek time into the value the search looks for (e.g. a sample number). */
    public interface SeekTimestampConverter {
        long timeUsToTargetTime(long timeUs);
    }
}
