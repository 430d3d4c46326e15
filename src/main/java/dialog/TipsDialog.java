package dialog;

/** The photo-access tip's listener: told when the user asks to grant the access. */
public final class TipsDialog {
    private TipsDialog() {
    }

    public interface Callback {
        void onRequestPermission();
    }
}
