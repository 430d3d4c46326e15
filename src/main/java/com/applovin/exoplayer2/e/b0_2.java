package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/** Defaults of the extractor factories. */
public final class b0_2 {
    private b0_2() {
    }

    /** A stream's uri and headers change nothing: the factory's plain set is used. */
    public static h_2[] a(l_2 factory, Uri uri, Map responseHeaders) {
        return factory.createExtractors();
    }
}
