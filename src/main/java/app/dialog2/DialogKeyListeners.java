package app.dialog2;

/** Back-key blocking listeners (see KeyListeners) under the names some dialogs use. */
public final class DialogKeyListeners {
    public static final KeyListeners CANCEL_CONFIRM = KeyListeners.INSTANCE;
    public static final KeyListeners KEY_LISTENER = KeyListeners.INSTANCE;
    public static final KeyListeners PROCESS_DIALOG = KeyListeners.INSTANCE;

    private DialogKeyListeners() {
    }
}
