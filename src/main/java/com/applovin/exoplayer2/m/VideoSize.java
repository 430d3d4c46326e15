package com.applovin.exoplayer2.m;

/** A video's size, handed to analytics listeners when it changes. */
public final class VideoSize {
}
