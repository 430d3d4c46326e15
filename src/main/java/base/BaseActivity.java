package base;

import android.content.Context;

/** Holds the application context for the media readers; set by the application at start-up. */
public final class BaseActivity {
    public static Context context;

    private BaseActivity() {
    }
}
