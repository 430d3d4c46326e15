package panel;

/** The mode panel's listener: told the mode value picked, as its label text. */
public final class ModePanel {
    private ModePanel() {
    }

    public interface Callback {
        void onSelected(String value);
    }
}
