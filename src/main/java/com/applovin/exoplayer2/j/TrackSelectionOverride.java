package com.applovin.exoplayer2.j;

import android.os.Bundle;

/** The tracks chosen within a group; kept in a Bundle. */
public final class TrackSelectionOverride implements com.applovin.exoplayer2.Bundleable {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static TrackSelectionOverride fromBundle(Bundle bundle) {
        return new TrackSelectionOverride();
    }
}
