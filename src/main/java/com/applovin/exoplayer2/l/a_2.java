package com.applovin.exoplayer2.l;

/** Argument checks of the media code. */
public final class a_2 {
    private a_2() {
    }

    /** Returns reference, or throws NullPointerException when it is null. */
    public static <T> T b(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }
}
