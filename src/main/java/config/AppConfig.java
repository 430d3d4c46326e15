package config;

import android.content.Context;

/** The context the crash recorder writes with, and the editor modes the touch views read. */
public final class AppConfig {
    /** The application context; set by the application at start-up. */
    public static Context context;
    /** The editors' shared mode flags (face picking, edit gesture). */
    public static final app.face.task.AppConfig instance = app.face.task.AppConfig.instance;

    private AppConfig() {
    }
}
