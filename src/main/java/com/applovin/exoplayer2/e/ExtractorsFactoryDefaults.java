package com.applovin.exoplayer2.e;

import android.net.Uri;

import java.util.Map;

/** Defaults of the extractor factories. */
public final class ExtractorsFactoryDefaults {
    private ExtractorsFactoryDefaults() {
    }

    /** A stream's uri and headers change nothing: the factory's plain set is used. */
    public static Extractor[] createExtractors(ExtractorsFactory factory, Uri uri, Map responseHeaders) {
        return factory.createExtractors();
    }
}
