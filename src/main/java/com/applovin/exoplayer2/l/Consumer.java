package com.applovin.exoplayer2.l;

/** Takes one value. */
public interface Consumer {
    void accept(Object value);
}
