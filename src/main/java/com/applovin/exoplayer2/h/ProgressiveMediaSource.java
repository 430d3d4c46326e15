package com.applovin.exoplayer2.h;

import com.applovin.exoplayer2.e.Extractor;
import com.applovin.exoplayer2.e.ExtractorsFactory;

/** A progressive media source. */
public final class ProgressiveMediaSource {
    private ProgressiveMediaSource() {
    }

    /** Reads the stream with the extractors an extractors factory makes. */
    static final class BundledExtractorsAdapter implements ProgressiveMediaExtractor {
        final Extractor[] extractors;

        BundledExtractorsAdapter(ExtractorsFactory factory) {
            this.extractors = factory.createExtractors();
        }
    }

    /** Makes the sources. */
    public static final class Factory {
        private Factory() {
        }

        /** The extractor for a new stream, built on the factory's extractors. */
        public static ProgressiveMediaExtractor createProgressiveMediaExtractor(ExtractorsFactory factory) {
            return new BundledExtractorsAdapter(factory);
        }
    }
}
