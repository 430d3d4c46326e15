package app.util3;

import android.os.Handler;

/**
 * The app's main-thread handler and background pool under the name some callers use: everything
 * goes through ThreadUtil, so both names share one handler and one pool.
 */
public final class ThreadPool {
    public static final Handler mainHandler = ThreadUtil.mainHandler;

    public static void postDelayed(Runnable runnable, long delayMs) {
        ThreadUtil.postDelayed(runnable, delayMs);
    }

    public static void postToMain(Runnable runnable) {
        ThreadUtil.postToMain(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        ThreadUtil.runInBackground(runnable);
    }

    /** Runs at once on the main thread, or posts there from any other thread. */
    public static void runOnUi(Runnable runnable) {
        ThreadUtil.runOnUiThread(runnable);
    }
}
