package app.dialog2;

/** Back-key blocking listeners (see KeyListeners) under the names some dialogs use. */
public final class DialogKeys {
    public static final KeyListeners KEY_Q = KeyListeners.INSTANCE;
    public static final KeyListeners KEY_S = KeyListeners.INSTANCE;
    public static final KeyListeners KEY_T = KeyListeners.INSTANCE;

    private DialogKeys() {
    }
}
