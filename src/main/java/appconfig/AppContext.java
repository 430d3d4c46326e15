package appconfig;

/** Settings read by the face-animation list. */
public final class AppContext {
    /** Whether materials marked as copyrighted may be used. */
    public static boolean copyrightEnabled;

    private AppContext() {
    }
}
