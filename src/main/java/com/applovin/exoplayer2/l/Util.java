package com.applovin.exoplayer2.l;

import android.os.Handler;
import android.os.Looper;

/** Small helpers of the media code. */
public final class Util {
    private Util() {
    }

    /** Whether the two are equal, either may be null. */
    public static boolean areEqual(Object first, Object second) {
        return java.util.Objects.equals(first, second);
    }

    /** value as it is, for a value known not to be null. */
    public static <T> T castNonNull(T value) {
        return value;
    }

    /**
     * Runs runnable on handler's thread: at once when called there, else posted. False when that
     * thread has ended and the runnable won't run.
     */
    public static boolean postOrRun(Handler handler, Runnable runnable) {
        Looper looper = handler.getLooper();
        if (!looper.getThread().isAlive()) {
            return false;
        }
        if (looper == Looper.myLooper()) {
            runnable.run();
            return true;
        }
        return handler.post(runnable);
    }
}
