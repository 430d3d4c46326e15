package com.applovin.exoplayer2.h;

import android.os.Bundle;

/** The track groups of a source, handed to analytics listeners; kept in a Bundle. */
public final class TrackGroupArray implements com.applovin.exoplayer2.Bundleable {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static TrackGroupArray fromBundle(Bundle bundle) {
        return new TrackGroupArray();
    }
}
