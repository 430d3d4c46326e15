package com.applovin.exoplayer2.h;

import android.os.Bundle;

/** One group of tracks of a source; kept in a Bundle. */
public final class TrackGroup implements com.applovin.exoplayer2.Bundleable {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static TrackGroup fromBundle(Bundle bundle) {
        return new TrackGroup();
    }
}
