package com.applovin.exoplayer2.j;

import java.util.Comparator;

import app.export.VideoRenderer;

/** Orders buffered frames by their time. */
public final class l_2 {
    public static final Comparator<VideoRenderer.BufferedFrame> e =
            (first, second) -> Long.compare(first.timeUs, second.timeUs);

    private l_2() {
    }
}
