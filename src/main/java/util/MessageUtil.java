package util;

import app.util3.ToastUtil;

import com.velnoza.enhancefox.BaseApplication;

public final class MessageUtil {

    /** A toast for developers: shown only in debug mode. */
    public static void showDebug(String message, int duration) {
        if (BaseApplication.debugMode) {
            ToastUtil.showToastWithDuration(message, duration);
        }
    }
}
