package com.applovin.exoplayer2.e.i;

import com.applovin.exoplayer2.e.h_2;

/** ADTS (AAC) reading. */
public final class e {
    private e() {
    }

    /** The extractors of this format: no extractor implementation is in the tree, so none. */
    public static h_2[] b() {
        return new h_2[0];
    }
}
