package focus;

/** Listeners for input focus coming to and leaving the screen's text fields (the soft keyboard). */
public final class FocusHelper {

    private FocusHelper() {
    }

    /** Hears the keyboard open (focus gained) and close (focus lost). */
    public interface FocusListener {
        void onFocusGained();

        void onFocusLost();
    }
}
