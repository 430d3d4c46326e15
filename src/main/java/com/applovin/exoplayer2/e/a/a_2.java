package com.applovin.exoplayer2.e.a;

import com.applovin.exoplayer2.e.h_2;

/** AMR reading. */
public final class a_2 {
    private a_2() {
    }

    /** The extractors of this format: no extractor implementation is in the tree, so none. */
    public static h_2[] e() {
        return new h_2[0];
    }
}
