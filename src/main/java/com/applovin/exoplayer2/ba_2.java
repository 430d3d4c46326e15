package com.applovin.exoplayer2;

import android.os.Bundle;

/** The windows and periods of what is played; a_2 is one period, kept in a Bundle. */
public final class ba_2 {
    private ba_2() {
    }

    public static final class a_2 implements g_2 {
        /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
        public static ba_2.a_2 b(Bundle bundle) {
            return new ba_2.a_2();
        }
    }
}
