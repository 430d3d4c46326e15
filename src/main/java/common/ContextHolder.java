package common;

import android.content.Context;

/** Holds the application context for the camera screens; set by the application at start-up. */
public final class ContextHolder {
    public static Context context;

    private ContextHolder() {
    }
}
