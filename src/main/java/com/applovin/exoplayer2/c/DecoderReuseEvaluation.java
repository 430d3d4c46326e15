package com.applovin.exoplayer2.c;

/** Whether a decoder could be kept for a new input format, handed to the listeners with it. */
public final class DecoderReuseEvaluation {
}
