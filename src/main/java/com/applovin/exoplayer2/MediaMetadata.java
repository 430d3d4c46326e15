package com.applovin.exoplayer2;

import android.os.Bundle;

/** A media item's metadata, handed to analytics listeners when it changes; kept in a Bundle. */
public final class MediaMetadata implements com.applovin.exoplayer2.Bundleable {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static MediaMetadata fromBundle(Bundle bundle) {
        return new MediaMetadata();
    }
}
