package appstate;

/** Flags that editors leave for the screens they return to. */
public final class AppContext {
    /** Set when the selfie editor is left by its back button. */
    public static boolean fromEditPage;
    /** Set when the object-removal editor returns. */
    public static boolean returnedFromRemoval;
    /** Set when the colorize editor created a new project. */
    public static boolean newProjectCreated;
    /** Set when the de-scratch editor changed its project. */
    public static boolean projectUpdated;
    /** When set, leaving the colorize editor skips the trial exit dialog once. */
    public static boolean skipExitDialog;

    private AppContext() {
    }
}
