package app.dialog2;

/** Back-key blocking listeners (see KeyListeners) under the names some dialogs use. */
public final class ServerDialogKeyListener {
    public static final KeyListeners INSTANCE = KeyListeners.INSTANCE;

    private ServerDialogKeyListener() {
    }
}
