package com.applovin.exoplayer2;

import android.os.Bundle;

/** The windows and periods of what is played; Period is one period, kept in a Bundle. */
public final class Timeline {
    private Timeline() {
    }

    public static final class Period implements Bundleable {
        /** Rebuilds one from its Bundle; the type holds no fields here, so a new one is it. */
        public static Timeline.Period fromBundle(Bundle bundle) {
            return new Timeline.Period();
        }
    }
}
