package com.applovin.exoplayer2.e.h;

import com.applovin.exoplayer2.e.Extractor;

/** Fragmented MP4 reading. */
public final class FragmentedMp4Extractor {
    private FragmentedMp4Extractor() {
    }

    /** The extractors of this format: no extractor implementation is in the tree, so none. */
    public static Extractor[] createExtractors() {
        return new Extractor[0];
    }
}
