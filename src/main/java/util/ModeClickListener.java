/*
 * Shows a toast for a given duration through app.util3.ToastUtil.
 */
package util;

import app.util3.ToastUtil;

public final class ModeClickListener {

    public static void showToastWithDuration(CharSequence text, int duration) {
        ToastUtil.showToastWithDuration(text, duration);
    }
}
