package app.dialog2;

/** What an edit dialog tells its screen. */
public final class DialogActions {
    private DialogActions() {
    }

    public interface Callback {
        /** The edit view is set up and the edit can start. */
        void onEditReady();
    }
}
