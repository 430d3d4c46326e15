package com.applovin.exoplayer2;

import android.os.Bundle;

/** A playback error raised by the player or one of its renderers; kept in a Bundle. */
public final class ExoPlaybackException extends PlaybackException {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static ExoPlaybackException fromBundle(Bundle bundle) {
        return new ExoPlaybackException();
    }
}
