package state;

/** Flags the editors leave for the screens they return to. */
public final class AppContext {
    /** Cleared when a home tool is tapped. */
    public static boolean launchFlag;
    /** Set when an editor saved a project, so the project lists reload. */
    public static boolean needRefresh;
    public static boolean needsRefresh;
    /** Set when an editor not opened from history exits, so the history list reloads. */
    public static boolean refreshHistory;
    /** Cleared once an edit task has started. */
    public static boolean showSplash;
}
