package app.dialog2;

/** Back-key blocking listeners (see KeyListeners) under the names some dialogs use. */
public final class DismissKeyListener {
    public static final KeyListeners INSTANCE = KeyListeners.INSTANCE;

    private DismissKeyListener() {
    }
}
