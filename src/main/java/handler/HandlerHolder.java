package handler;

import android.os.Handler;
import android.os.Looper;

/** The app's Handler on the main (UI) thread, made once. */
public class HandlerHolder {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final Handler instance = mainHandler;
    public static final Handler handler = mainHandler;

    public static Handler get() {
        return mainHandler;
    }

    /** Runs r on the main thread. */
    public static boolean post(Runnable r) {
        return mainHandler.post(r);
    }
}
