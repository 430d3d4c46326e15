package com.applovin.exoplayer2;

/** The format of a media stream, handed to the listeners when a renderer's input format changes. */
public final class Format {
}
