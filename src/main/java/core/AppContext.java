package core;

import android.content.Context;

/**
 * Process-wide state shared by the app's screens: the application context (set once when the
 * application starts), the key that opens the backend's encrypted responses, and the flag that
 * marks an album-video screen being opened.
 */
public final class AppContext {
    /** The application context; set by the application at start-up. */
    public static Context context;
    /** Key for ResponseCipher.decrypt of the backend's "data" fields. */
    public static String responseKey;
    /** True while an album-video screen is being opened; cleared just before it starts. */
    public static boolean albumVideoOpening;

    private AppContext() {
    }
}
