/*
 * Keeps three process-wide executors, made when the class loads: a Handler on the main looper, a
 * cached pool that reuses idle threads and starts new ones when none is free, and a single-thread
 * executor. Every public method hands its Runnable to one of them. The many names differ only in
 * which executor they use and whether the task can run inline.
 */
package com.velnoza.enhancefox.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on the main thread (runOnUi, postDelayed, ...) or on a shared background pool
 * (runBackground, runInBackground, runOnBackground); runSerial queues work on one background
 * thread, in order.
 */
public class ThreadUtil {
    /**
     * Bound to the main looper, so tasks posted here from any thread run on the main thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This pool has no thread cap, so its tasks may run at the same time and finish in any order.
     */
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * There is one worker thread, so runSerial tasks run one at a time in the order they were
     * sent, and a slow task holds up every later one.
     */
    private static final ExecutorService serial = Executors.newSingleThreadExecutor();

    /** Runs at once when already on the main thread, otherwise posts it there. */
    public static void runOnUi(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. Running inline there
        // means the task is done before the caller continues.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnUi(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        runOnUi(runnable);
    }

    public static void runOnMain(Runnable runnable) {
        runOnUi(runnable);
    }

    /**
     * This always queues, even from the main thread, so the task runs only after the current
     * message has finished.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnUiDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runDelayed(Runnable runnable, long delayMillis) {
        mainHandler.postDelayed(runnable, delayMillis);
    }

    public static void runBackground(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void runAsync(Runnable runnable) {
        pool.execute(runnable);
    }

    public static void runSerial(Runnable runnable) {
        serial.execute(runnable);
    }
}
