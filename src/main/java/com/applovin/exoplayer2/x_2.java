package com.applovin.exoplayer2;

import android.os.Bundle;

/** A rating of a media item; kept in a Bundle. */
public final class x_2 implements com.applovin.exoplayer2.g_2 {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static x_2 c(Bundle bundle) {
        return new x_2();
    }
}
