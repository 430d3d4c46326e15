package com.applovin.exoplayer2.e.f;

/** MP3 reading: which ID3 frames it needs. */
public final class Mp3Extractor {
    private Mp3Extractor() {
    }

    /** The extractors of this format: no extractor implementation is in the tree, so none. */
    public static com.applovin.exoplayer2.e.Extractor[] createExtractors() {
        return new com.applovin.exoplayer2.e.Extractor[0];
    }

    /** Only the comment (COMM) and lookup table (MLLT) frames; ID3 v2.2 ids have 3 characters. */
    public static boolean isRequiredId3Frame(int majorVersion, int id0, int id1, int id2, int id3) {
        return (id0 == 'C' && id1 == 'O' && id2 == 'M' && (id3 == 'M' || majorVersion == 2))
                || (id0 == 'M' && id1 == 'L' && id2 == 'L' && (id3 == 'T' || majorVersion == 2));
    }
}
