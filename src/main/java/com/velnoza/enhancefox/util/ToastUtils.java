package com.velnoza.enhancefox.util;

/** The toasts of app.util3.ToastUtil, under the name these callers use. */
public final class ToastUtils {

    public static void show(String text) {
        app.util3.ToastUtil.showToast(text);
    }

    public static void show(String text, int duration) {
        app.util3.ToastUtil.showToastWithDuration(text, duration);
    }
}
