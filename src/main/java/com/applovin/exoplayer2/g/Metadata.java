package com.applovin.exoplayer2.g;

/** Timed metadata of a stream, handed to analytics listeners. */
public final class Metadata {
}
