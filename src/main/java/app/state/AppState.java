package app.state;

/** State of the app that outlives one screen. */
public final class AppState {
    /** The user has left an edit screen (set as it closes). */
    public static boolean leftEditPage;

    /** The album enhancer's current result has been saved to the gallery. */
    public static boolean isSaved;
}
