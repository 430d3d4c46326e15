package com.applovin.exoplayer2.h;

/** The data a media load brought, handed to analytics listeners. */
public final class MediaLoadData {
}
