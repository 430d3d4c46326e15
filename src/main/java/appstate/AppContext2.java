package appstate;

/** Set when the face editor changed the album, so the list reloads. */
public final class AppContext2 {
    public static boolean needRefresh;

    private AppContext2() {
    }
}
