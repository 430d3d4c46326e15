package com.applovin.exoplayer2;

/** A media item, handed to analytics listeners when playback moves to it. */
public final class MediaItem {
}
