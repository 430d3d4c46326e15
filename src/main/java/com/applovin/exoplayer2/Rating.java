package com.applovin.exoplayer2;

import android.os.Bundle;

/** A rating of a media item; kept in a Bundle. */
public final class Rating implements com.applovin.exoplayer2.Bundleable {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static Rating fromBundle(Bundle bundle) {
        return new Rating();
    }
}
