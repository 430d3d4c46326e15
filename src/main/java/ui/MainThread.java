package ui;

import android.os.Handler;
import android.os.Looper;

/** Runs work on the main thread. */
public final class MainThread {
    public static final Handler handler = new Handler(Looper.getMainLooper());

    /** Queues the runnable on the main looper; a null runnable is ignored. */
    public static void post(Runnable runnable) {
        if (runnable != null) {
            handler.post(runnable);
        }
    }
}
