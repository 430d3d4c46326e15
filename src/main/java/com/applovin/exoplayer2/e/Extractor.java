package com.applovin.exoplayer2.e;

/** Reads the samples of one container format. */
public interface Extractor {
}
