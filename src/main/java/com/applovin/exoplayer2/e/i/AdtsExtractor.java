package com.applovin.exoplayer2.e.i;

import com.applovin.exoplayer2.e.Extractor;

/** ADTS (AAC) reading. */
public final class AdtsExtractor {
    private AdtsExtractor() {
    }

    /** The extractors of this format: no extractor implementation is in the tree, so none. */
    public static Extractor[] createExtractors() {
        return new Extractor[0];
    }
}
