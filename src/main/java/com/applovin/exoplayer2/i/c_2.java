package com.applovin.exoplayer2.i;

/** A subtitle decoder whose output buffers come back to it through a. */
public abstract class c_2 implements d_2 {
    /** The reader is done with buffer: the decoder takes it back. */
    public static void a(c_2 decoder, k_2 buffer) {
        decoder.a(buffer);
    }
}
