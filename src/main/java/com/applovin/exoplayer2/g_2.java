package com.applovin.exoplayer2;

import android.os.Bundle;

/** A value that can be kept in a Bundle; a_2 rebuilds one from its Bundle. */
public interface g_2 {
    interface a_2 {
        g_2 fromBundle(Bundle bundle);
    }
}
