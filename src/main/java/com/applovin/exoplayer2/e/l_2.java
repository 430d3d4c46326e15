package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/** Makes the extractors to try on a stream. */
public interface l_2 {
    h_2[] createExtractors();

    /** For a stream at uri with these response headers; b0_2.a gives the plain set. */
    h_2[] a(Uri uri, Map responseHeaders);
}
