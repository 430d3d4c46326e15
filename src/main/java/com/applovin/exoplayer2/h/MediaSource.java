package com.applovin.exoplayer2.h;

/** A media source; MediaPeriodId names one period of it, handed to the listeners with each event. */
public interface MediaSource {
    final class MediaPeriodId {
    }
}
