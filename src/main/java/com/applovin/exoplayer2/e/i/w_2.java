package com.applovin.exoplayer2.e.i;

import com.applovin.exoplayer2.e.h_2;

/** MPEG transport stream reading. */
public final class w_2 {
    private w_2() {
    }

    /** The extractors of this format: no extractor implementation is in the tree, so none. */
    public static h_2[] b() {
        return new h_2[0];
    }
}
