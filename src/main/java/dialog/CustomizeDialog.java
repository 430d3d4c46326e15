package dialog;

/** The customize value picker's listener: told the value picked, as its label text. */
public final class CustomizeDialog {
    private CustomizeDialog() {
    }

    public interface Callback {
        void onSelected(String value);
    }
}
