package com.applovin.exoplayer2.i;

/** A subtitle decoder's output buffer. */
public abstract class SubtitleOutputBuffer extends com.applovin.exoplayer2.c.OutputBuffer {
}
