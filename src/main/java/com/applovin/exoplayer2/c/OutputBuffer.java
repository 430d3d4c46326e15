package com.applovin.exoplayer2.c;

/** A decoder's output buffer; its owner takes it back once the reader is done with it. */
public abstract class OutputBuffer {
    public interface Owner {
        void releaseOutputBuffer(OutputBuffer buffer);
    }
}
