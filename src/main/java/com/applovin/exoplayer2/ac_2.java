package com.applovin.exoplayer2;

import android.os.Bundle;

/** A media item's metadata, handed to analytics listeners when it changes; kept in a Bundle. */
public final class ac_2 implements com.applovin.exoplayer2.g_2 {
    /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
    public static ac_2 b(Bundle bundle) {
        return new ac_2();
    }
}
