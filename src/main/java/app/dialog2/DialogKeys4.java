package app.dialog2;

/** Back-key blocking listeners (see KeyListeners) under the names some dialogs use. */
public final class DialogKeys4 {
    public static final KeyListeners KEY_L = KeyListeners.INSTANCE;
    public static final KeyListeners KEY_N = KeyListeners.INSTANCE;

    private DialogKeys4() {
    }
}
