package com.applovin.exoplayer2.l;

import android.os.Handler;
import android.os.Looper;

/** Small helpers of the media code. */
public final class ai {
    private ai() {
    }

    /**
     * Runs runnable on handler's thread: at once when called there, else posted. False when that
     * thread has ended and the runnable won't run.
     */
    public static boolean a(Handler handler, Runnable runnable) {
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
