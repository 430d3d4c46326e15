package com.applovin.exoplayer2;

/** A playback error, handed to analytics listeners. */
public class ak extends Exception implements g_2 {
}
