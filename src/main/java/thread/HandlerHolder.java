package thread;

import android.os.Looper;

public final class HandlerHolder {

    /** Throws when called off the main thread, whose state the caller may touch only there. */
    public static void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread");
        }
    }
}
