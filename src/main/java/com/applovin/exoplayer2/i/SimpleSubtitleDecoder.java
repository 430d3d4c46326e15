package com.applovin.exoplayer2.i;

/** A subtitle decoder whose output buffers come back to it through releaseOutputBuffer. */
public abstract class SimpleSubtitleDecoder implements SubtitleDecoder {
    /** The reader is done with buffer: the decoder takes it back. */
    public static void releaseOutputBuffer(SimpleSubtitleDecoder decoder, SubtitleOutputBuffer buffer) {
        decoder.releaseOutputBuffer(buffer);
    }
}
