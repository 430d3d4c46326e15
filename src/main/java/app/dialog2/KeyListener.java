package app.dialog2;

/** Back-key blocking listeners (see KeyListeners) under the names some dialogs use. */
public final class KeyListener {
    public static final KeyListeners instance = KeyListeners.INSTANCE;

    private KeyListener() {
    }
}
