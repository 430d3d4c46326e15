package com.applovin.exoplayer2;

import java.util.UUID;

/** Constants of the media code. */
public final class h_2 {
    /** The UUID that stands for any DRM scheme. */
    public static final UUID a = new UUID(0L, 0L);

    private h_2() {
    }
}
