package com.applovin.exoplayer2;

import android.os.Bundle;

/** A value that can be kept in a Bundle; Creator rebuilds one from its Bundle. */
public interface Bundleable {
    interface Creator {
        Bundleable fromBundle(Bundle bundle);
    }
}
