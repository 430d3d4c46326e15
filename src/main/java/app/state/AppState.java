package app.state;

/** State of the app that outlives one screen. */
public final class AppState {
    /** The user has left an edit screen (set as it closes). */
    public static boolean leftEditPage;
}
