/*
 * Orders buffered frames ascending by timeUs; equal times compare as equal.
 */
package com.applovin.exoplayer2.j;

import java.util.Comparator;

import app.export.VideoRenderer;

/** Orders buffered frames by their time. */
public final class BufferedFrameComparator {
    /**
     * Long.compare rather than subtraction, so wide gaps can't overflow.
     */
    public static final Comparator<VideoRenderer.BufferedFrame> BY_TIME =
            (first, second) -> Long.compare(first.timeUs, second.timeUs);

    private BufferedFrameComparator() {
    }
}
