package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/** Makes the extractors to try on a stream. */
public interface ExtractorsFactory {
    Extractor[] createExtractors();

    /**
     * For a stream at uri with these response headers; ExtractorsFactoryDefaults.createExtractors
     * gives the plain set.
     */
    Extractor[] createExtractors(Uri uri, Map responseHeaders);
}
