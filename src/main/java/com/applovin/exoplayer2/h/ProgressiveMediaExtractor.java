package com.applovin.exoplayer2.h;

/** Reads the media of a progressive stream with one of its extractors. */
public interface ProgressiveMediaExtractor {
    /** Makes one for each stream. */
    interface Factory {
        ProgressiveMediaExtractor createProgressiveMediaExtractor();
    }
}
