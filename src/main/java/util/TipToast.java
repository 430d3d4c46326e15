package util;

import app.util3.ToastUtil;

/** The editor's one-line tips, shown as the app's toast. */
public final class TipToast {
    public static final TipToast INSTANCE = new TipToast();

    public void show(CharSequence text) {
        ToastUtil.showToast(text);
    }
}
