package app.dialog2;

/** Back-key blocking listeners (see KeyListeners) under the names some dialogs use. */
public final class BackKeyListener {
    public static final KeyListeners INSTANCE = KeyListeners.INSTANCE;

    private BackKeyListener() {
    }
}
