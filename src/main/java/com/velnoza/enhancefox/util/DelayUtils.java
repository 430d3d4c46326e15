package com.velnoza.enhancefox.util;

/** Runs a task on the main thread after a delay. */
public final class DelayUtils {

    public static void runDelayed(Runnable runnable, long delayMillis) {
        ThreadUtil.postDelayed(runnable, delayMillis);
    }
}
