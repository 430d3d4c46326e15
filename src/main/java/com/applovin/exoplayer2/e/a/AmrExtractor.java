package com.applovin.exoplayer2.e.a;

import com.applovin.exoplayer2.e.Extractor;

/** AMR reading. */
public final class AmrExtractor {
    private AmrExtractor() {
    }

    /** The extractors of this format: no extractor implementation is in the tree, so none. */
    public static Extractor[] createExtractors() {
        return new Extractor[0];
    }
}
