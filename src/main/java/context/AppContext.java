package context;

import android.content.Context;

/** Holds the application context for the support screens; set by the application at start-up. */
public final class AppContext {
    public static Context context;

    private AppContext() {
    }
}
