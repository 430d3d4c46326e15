package com.applovin.exoplayer2;

import android.os.Bundle;

/** Playback speed and pitch, handed to analytics listeners when they change; kept in a Bundle. */
public final class PlaybackParameters implements com.applovin.exoplayer2.Bundleable {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static PlaybackParameters fromBundle(Bundle bundle) {
        return new PlaybackParameters();
    }
}
