package threading;

import android.os.Handler;
import android.os.Looper;

/** The main-thread handler that player callbacks are delivered on. */
public final class HandlerHolder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler handler = mainHandler;

    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
