package com.applovin.exoplayer2;

/** A playback error, handed to analytics listeners. */
public class PlaybackException extends Exception implements Bundleable {
}
