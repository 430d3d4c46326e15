package com.applovin.exoplayer2.i;

/** A subtitle decoder's output buffer. */
public abstract class k_2 extends com.applovin.exoplayer2.c.OutputBuffer {
}
