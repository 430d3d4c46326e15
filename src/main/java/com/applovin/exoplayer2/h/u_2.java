package com.applovin.exoplayer2.h;

import com.applovin.exoplayer2.e.h_2;
import com.applovin.exoplayer2.e.l_2;

/** A progressive media source. */
public final class u_2 {
    private u_2() {
    }

    /** Reads the stream with the extractors an extractors factory makes. */
    static final class b_2 implements s_2 {
        final h_2[] extractors;

        b_2(l_2 factory) {
            this.extractors = factory.createExtractors();
        }
    }

    /** Makes the sources. */
    public static final class a_2 {
        private a_2() {
        }

        /** The extractor for a new stream, built on the factory's extractors. */
        public static s_2 b(l_2 factory) {
            return new b_2(factory);
        }
    }
}
