package config;

/**
 * Settings read across the app: server model choices (switchable from the debug panel), the
 * app's chosen language, rating-prompt switches, shader strings loaded from assets, and the key
 * of the backend's encrypted token responses.
 */
public final class AppContext {
    /** Server model ids: image 4 or 1805, video 11805 or 1180506; super resolution 0 or 1. */
    public static int imageServerModel = 4;
    public static int videoServerModel = 11805;
    public static int superResolutionModel;
    /** 1 sends enhancement to the server; 0 runs it on the device. */
    public static int enhanceMode;

    /** Language and country chosen in the app; both empty follows the device locale. */
    public static String language;
    public static String country;

    /** Set when the video editor is left; not when it was opened from history. */
    public static boolean exited;

    /** Rating prompts: whether they are on, the odds of one after a save, and the dialog style. */
    public static boolean rateEnabled = true;
    public static boolean ratingEnabled = true;
    public static double ratingProbability = 1.0;
    public static int rateDialogType = 1;

    /** Whether materials marked as copyrighted may be shown and used. */
    public static boolean copyrightEnabled;
    public static boolean copyrightAllowed;

    /** Shader sources from the asset config (keys fs, fs2, iv, ts). */
    public static String fs;
    public static String fs2;
    public static String iv;
    public static String ts;

    /** Key of the backend's encrypted token responses; set at start-up. */
    public static String DECRYPT_KEY;

    private AppContext() {
    }
}
