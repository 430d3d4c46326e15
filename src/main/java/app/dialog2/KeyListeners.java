package app.dialog2;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of the dialogs that the back key must not close: it consumes the back key and
 * lets every other key through. The names below are the ones the dialogs use.
 */
public final class KeyListeners implements DialogInterface.OnKeyListener {

    public static final KeyListeners INSTANCE = new KeyListeners();
    public static final KeyListeners BLOCK_BACK = INSTANCE;
    public static final KeyListeners BLOCK_MENU = INSTANCE;
    public static final KeyListeners BLOCK_SEARCH = INSTANCE;
    public static final KeyListeners DELETE_IMAGES = INSTANCE;
    public static final KeyListeners KEY_LISTENER = INSTANCE;
    public static final KeyListeners NOTIFICATION = INSTANCE;
    public static final KeyListeners blockBack = INSTANCE;

    private KeyListeners() {
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
