package panel;

/** The tool panel's listener: told when its close button is clicked; the listener closes it. */
public final class ToolPanel {
    private ToolPanel() {
    }

    public interface Callback {
        void onCloseClick();
    }
}
