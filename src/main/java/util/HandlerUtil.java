/*
 * Posts delayed work to the main thread through a Handler on the main Looper, created on first
 * use, and exposes a shared fixed pool of five threads.
 */
package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HandlerUtil {
    public static Handler mainHandler;
    /**
     * postDelayed does not use this pool; callers submit work to it directly.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(5);

    public static void postDelayed(Runnable runnable, long delayInMillis) {
        if (mainHandler == null)
            mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(runnable, delayInMillis);
    }
}
