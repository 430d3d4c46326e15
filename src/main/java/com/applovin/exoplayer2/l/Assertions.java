package com.applovin.exoplayer2.l;

/** Argument checks of the media code. */
public final class Assertions {
    private Assertions() {
    }

    /** Returns reference, or throws NullPointerException when it is null. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
