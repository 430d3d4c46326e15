package com.applovin.exoplayer2.h;

/** Reads the media of a progressive stream with one of its extractors. */
public interface s_2 {
    /** Makes one for each stream. */
    interface a_2 {
        s_2 createProgressiveMediaExtractor();
    }
}
