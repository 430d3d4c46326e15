package app.message;

import app.util3.ToastUtil;

/** Short messages to the user. */
public final class MessageUtils {

    /** Shows text in a toast, from any thread. */
    public static void show(CharSequence text) {
        ToastUtil.showToast(text);
    }
}
