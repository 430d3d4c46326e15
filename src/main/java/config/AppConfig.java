package config;

import android.content.Context;

/** The context the crash recorder writes with, and the editor modes the touch views read. */
public final class AppConfig {
    /** The application context; set by the application at start-up. */
    public static Context context;
    /** The editors' shared mode flags (face picking, edit gesture). */
    public static final app.face.task.AppConfig instance = app.face.task.AppConfig.instance;

    /** The A/B variant of the pro button the editors show: 0 a round icon with a shadow, 1 a wide icon. */
    public static int proButtonAbType;
    /** The A/B variant of the home screen, which the save events name. */
    public static int homeAbType;
    /** Set when an editor changed a project, so the home list reloads. */
    public static boolean refreshHome;

    private AppConfig() {
    }
}
