package com.applovin.exoplayer2;

import android.os.Bundle;

/** What the playback device is; kept in a Bundle. */
public final class p implements com.applovin.exoplayer2.g_2 {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static p b(Bundle bundle) {
        return new p();
    }
}
