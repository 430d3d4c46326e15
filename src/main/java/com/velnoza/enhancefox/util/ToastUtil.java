package com.velnoza.enhancefox.util;

/** The toasts of app.util3.ToastUtil, under the names these callers use. */
public final class ToastUtil {

    public static void show(String text) {
        app.util3.ToastUtil.showToast(text);
    }

    public static void show(int resId) {
        app.util3.ToastUtil.showToastResId(resId);
    }

    public static void show(String text, int duration) {
        app.util3.ToastUtil.showToastWithDuration(text, duration);
    }

    /** Shows text with highlight emphasised; the styled toast keeps its own duration. */
    public static void showHighlight(String text, String highlight, int duration) {
        app.util3.ToastUtil.showStyledToast(text, highlight);
    }

    public static void showHighlight(String text, String highlight) {
        app.util3.ToastUtil.showStyledToast(text, highlight);
    }
}
