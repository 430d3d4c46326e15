package utils;

import java.util.Random;

public final class FloatArrayUtils {
    public static final Holder holder = new Holder();

    /** The shared random source, e.g. for a random fill colour. */
    public static final class Holder {
        public final Random random = new Random();
    }
}
