package com.applovin.exoplayer2;

import java.util.UUID;

/** Constants of the media code. */
public final class MediaConstants {
    /** The UUID that stands for any DRM scheme. */
    public static final UUID UUID_NIL = new UUID(0L, 0L);

    private MediaConstants() {
    }
}
