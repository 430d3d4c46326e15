package com.applovin.exoplayer2.e.i;

import com.applovin.exoplayer2.e.Extractor;

/** MPEG transport stream reading. */
public final class TsExtractor {
    private TsExtractor() {
    }

    /** The extractors of this format: no extractor implementation is in the tree, so none. */
    public static Extractor[] createExtractors() {
        return new Extractor[0];
    }
}
