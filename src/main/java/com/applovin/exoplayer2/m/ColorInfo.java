package com.applovin.exoplayer2.m;

import android.os.Bundle;

/** A video's colour space, kept in a Bundle. */
public final class ColorInfo implements com.applovin.exoplayer2.Bundleable {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static ColorInfo fromBundle(Bundle bundle) {
        return new ColorInfo();
    }
}
