package app.dialog2;

/** Back-key blocking listeners (see KeyListeners) under the names some dialogs use. */
public final class DialogKeys2 {
    public static final KeyListeners KEY_N = KeyListeners.INSTANCE;
    public static final KeyListeners KEY_O = KeyListeners.INSTANCE;
    public static final KeyListeners KEY_Q = KeyListeners.INSTANCE;
    public static final KeyListeners KEY_R = KeyListeners.INSTANCE;

    private DialogKeys2() {
    }
}
