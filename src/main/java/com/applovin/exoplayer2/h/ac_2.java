package com.applovin.exoplayer2.h;

import android.os.Bundle;

/** One group of tracks of a source; kept in a Bundle. */
public final class ac_2 implements com.applovin.exoplayer2.Bundleable {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static ac_2 b(Bundle bundle) {
        return new ac_2();
    }
}
