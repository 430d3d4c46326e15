package app.dialog2;

/** Back-key blocking listeners (see KeyListeners) under the names some dialogs use. */
public final class DialogKeys3 {
    public static final KeyListeners KEY_M = KeyListeners.INSTANCE;
    public static final KeyListeners KEY_N = KeyListeners.INSTANCE;
    public static final KeyListeners KEY_O = KeyListeners.INSTANCE;
    public static final KeyListeners KEY_P = KeyListeners.INSTANCE;

    private DialogKeys3() {
    }
}
