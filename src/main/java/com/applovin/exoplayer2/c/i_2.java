package com.applovin.exoplayer2.c;

/** A decoder's output buffer; its owner takes it back once the reader is done with it. */
public abstract class i_2 {
    public interface a_2 {
        void releaseOutputBuffer(i_2 buffer);
    }
}
