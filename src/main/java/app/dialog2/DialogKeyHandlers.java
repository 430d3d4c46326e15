package app.dialog2;

/** Back-key blocking listeners (see KeyListeners) under the names some dialogs use. */
public final class DialogKeyHandlers {
    public static final KeyListeners BLOCK_BACK = KeyListeners.INSTANCE;

    private DialogKeyHandlers() {
    }
}
