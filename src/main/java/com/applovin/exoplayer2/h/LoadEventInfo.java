package com.applovin.exoplayer2.h;

/** What a media load was, handed to analytics listeners. */
public final class LoadEventInfo {
}
