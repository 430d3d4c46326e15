package core;

import android.content.Context;

/** Holds the application context for the media readers; set by the application at start-up. */
public final class DateFormatUtils {
    /** The application context. */
    public static Context d;

    private DateFormatUtils() {
    }
}
