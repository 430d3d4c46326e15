package com.applovin.exoplayer2.i;

/** A subtitle decoder: takes back an output buffer its reader is done with. */
public interface SubtitleDecoder {
    void releaseOutputBuffer(SubtitleOutputBuffer buffer);
}
