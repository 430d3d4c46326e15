package com.applovin.exoplayer2.h;

/** A media source; a_2 names one period of it, handed to the listeners with each event. */
public interface p {
    final class a_2 {
    }
}
