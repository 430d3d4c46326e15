package com.applovin.exoplayer2.j;

import android.os.Bundle;

/** The tracks chosen within a group; kept in a Bundle. */
public final class i_2 implements com.applovin.exoplayer2.Bundleable {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static i_2 b(Bundle bundle) {
        return new i_2();
    }
}
