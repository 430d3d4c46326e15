package com.applovin.exoplayer2.e.h;

import com.applovin.exoplayer2.e.h_2;

/** Fragmented MP4 reading. */
public final class c_2 {
    private c_2() {
    }

    /** The extractors of this format: no extractor implementation is in the tree, so none. */
    public static h_2[] b() {
        return new h_2[0];
    }
}
